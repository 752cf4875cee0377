/*
 * Detects moving regions in camera preview frames and turns them into gesture keys and person and
 * hand positions. decodeYUV420SP samples the luma plane onto an 80x60 grid and compares each
 * sample with the previous frame. It then filters the change mask and calls FindBlock, which
 * flood-fills connected changed cells into blocks, merges nearby blocks and matches them against
 * the blocks of the last two frames to build a short motion history. The oldest blocks' histories
 * decide the key bits, and the block list then sets PersonX and the hand point. All state is
 * static and carried between calls, so frames must be fed in order from one thread.
 */
package mb.vmg;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Arrays;

public class Touch {

	public static int TouchMode = 0;
	
	public static Camera.Size CameraSize;		//摄像数据的尺寸
	/**
	 * decodeYUV420SP reads 0 as upright, 1 as mirrored left-right, 2 as flipped top-bottom, and
	 * any other value as both.
	 */
	public static int camera_data;  			// 获得从surface view相对于camera的旋转角度
	public static int camera_num;
	public static int camera_resolution; 		// 分辨率选择

	/**
	 * The grid is 80x60, so 4800 cells, each holding one luma sample.
	 */
	public static int BLOCK_WIDTH = 80;				// 图像尺寸
	static int BLOCK_HEIGHT = 60;
	/**
	 * Components of 16 cells or fewer are discarded, and their cells are added to noise.
	 */
	static int BLOCK_DEATH_SIZE = 16;			// 杂点判断尺寸
	/**
	 * Margin in cells added around a block's extent when testing overlap; FindBlock resets it to 6
	 * on every call.
	 */
	public static int BLOCK_SHADE_SIZE = 6;  	// 目标定义
	/**
	 * After sorting by age, at most 16 blocks are kept and the youngest are dropped.
	 */
	static int BLOCK_MAX_SIZE = 16;

	/**
	 * Each block keeps at most 12 history entries; the oldest entry is removed first.
	 */
	static int KEY_BUFF_SIZE = 12;   			// 按键判断  动作回溯次数
	/**
	 * Holds the previous frame's sample for each cell. It starts at zero, so the first frame's
	 * differences mean nothing, which is why state skips it.
	 */
	static byte[] scoreTable = new byte[BLOCK_WIDTH*BLOCK_HEIGHT];
	/**
	 * Layer 0 is the filtered change mask read by FindBlock, layer 1 is a change flag that
	 * alternates on consecutive changed frames, layer 2 keeps layer 1's last value for that
	 * toggling, and layer 3 is the labelled map written when sign is set.
	 */
	static byte[][] BlockKey = new byte[6][BLOCK_WIDTH*BLOCK_HEIGHT];
	
	/**
	 * The three lists rotate roles (current, previous, two frames back) according to frame, so
	 * each list survives two later frames before it is reused.
	 */
	static ArrayList<Block> TotalBlock0 = new ArrayList<Block>();	// 目标链
	static ArrayList<Block> TotalBlock1 = new ArrayList<Block>();	// 目标链
	static ArrayList<Block> TotalBlock2 = new ArrayList<Block>();	// 目标链
	/**
	 * Takes the values 2, 1, 0, 2, ... in turn, so the list that was current last call becomes
	 * "previous" this call.
	 */
	static int frame = 0;				// 目标数组 循环使用标记
	/**
	 * Luma difference (0-255) a cell must exceed to count as changed; FindBlock adapts it between
	 * 8 and 30.
	 */
	static int differ = 25;			// 画面变化灵敏度
	/**
	 * Total cells in the components discarded as too small during the current FindBlock call.
	 */
	static int noise = 0;			// 噪点大小
	// 是否绘制出黑白画面
	public static boolean sign = false;
	/**
	 * decodeYUV420SP sets this to 2 after the first frame, and only from then on does it filter
	 * the mask and call FindBlock.
	 */
	public static int state = 0;		// 系统开关

	public static int PersonX = 0;		// 人体位置X
	public static int PersonY = 0;		// 人体位置Y
	/**
	 * Cleared at the start of each GetPersonBlock; PersonX is only updated when this becomes true.
	 */
	public static boolean PersonFlag = false;
	public static Rect pr = new Rect();
	
	public static int HandX = 0;		// 左手位置X
	public static int HandY = 0;		// 左手位置Y
	public static boolean HandFlag = false;
	/**
	 * Hand rectangle in screen pixels with y measured upward, so top is numerically above bottom.
	 */
	public static Rect hr = new Rect();

	/**
	 * Bit flags OR-ed into key. KEY_LEFT means the tracked top point moved toward smaller grid x,
	 * and KEY_TOWORD is added when that motion ends near an edge.
	 */
	public static int KEY_LEFT = 1;			// 右
	public static int KEY_RIGHT = 2;		// 左
	public static int KEY_UP = 4;			// 上
	public static int KEY_DOWN = 8;			// 下
	public static int KEY_OPEN = 16;		// 开
	public static int KEY_CLOSE = 32;		// 关
	public static int KEY_TOWORD = 64;		// 朝向体感摄像头
	/**
	 * Recomputed from zero on each FindBlock call.
	 */
	public static int key = 0;				// 检测到的按键

	/**
	 * Shared frontier lists for the breadth-first flood fill in FindBlock.
	 */
	static ArrayList<Point> Newdot = new ArrayList<Point>();
	static ArrayList<Point> Olddot = new ArrayList<Point>();

	/**
	 * When set with a non-zero Rebound_x, GetHandBlock picks the block whose screen-space centre
	 * is closest to Rebound_x.
	 */
	public static boolean Rebound_flag = false;
	public static int Rebound_x = 0;

	public static Touch touch = new Touch();

	
    /**
     * Expects an NV21-style buffer whose first width*height bytes are the Y plane; only those
     * bytes are read. Each branch fills the 4800 cells in row-major order but walks the source in
     * a different direction.
     */
    public static void decodeYUV420SP(byte[] yuv420sp, int width, int height) {
    	int n = 0;
    	if(camera_data == 0) 
	    	for(int j=0; j < BLOCK_HEIGHT; j++) {
	    		// The integer expression is evaluated left to right: with 640x480 and j=1,
	    		// 1*480/60 = 8, then 8*640 = 5120 is the start of source row 8.
	    		int temp = j*height/BLOCK_HEIGHT*width;
	    		for(int i=0; i< BLOCK_WIDTH; i++) {
	        		int px = (i*width/BLOCK_WIDTH)+temp;
	        		int data = yuv420sp[px]&0xff;
	        		int data_bak = scoreTable[n]&0xff;
	        		scoreTable[n] = yuv420sp[px];
	        		// A cell counts as changed when its luma moved by more than differ; for
	        		// example, old 100 and new 130 give 30 > 25.
	        		if(Math.abs(data - data_bak) > differ)
	        		{
	        			BlockKey[0][n] = 0x01;
	        			// For a cell that changes on consecutive frames, layer 1 goes 1, 0, 1, 0,
	        			// because it flips layer 2's previous value.
	        			BlockKey[1][n] = (byte)(BlockKey[2][n]^0x01);
	        			BlockKey[2][n] = BlockKey[1][n];
	        		}	
	        		else
	        		{
	        			// Any frame without change resets all three layers, so the next change
	        			// starts the toggle again at 1.
	        			BlockKey[0][n] = 0x00;
	        			BlockKey[1][n] = 0x00;
	        			BlockKey[2][n] = 0x00;
	        		}
	        		n++;
	    		}
	    	}
    	else if(camera_data == 1)
	    	for(int j=0; j< BLOCK_HEIGHT; j++) {
	    		// This branch mirrors each row. With width 640, temp is 5120 + 640 - 8 = 5752, so
	    		// i=0 reads column 632 and i=79 reads column 0.
	    		int temp = j*height/BLOCK_HEIGHT*width + width - width/BLOCK_WIDTH;
	    		for(int i=0; i < BLOCK_WIDTH; i++) {
	        		int px = temp - (i*width/BLOCK_WIDTH);
	        		int data = yuv420sp[px]&0xff;
	        		int data_bak = scoreTable[n]&0xff;
	        		scoreTable[n] = yuv420sp[px];
	        		if(Math.abs(data - data_bak) > differ)
	        		{
	        			BlockKey[0][n] = 0x01;
	        			BlockKey[1][n] = (byte)(BlockKey[2][n]^0x01);
	        			BlockKey[2][n] = BlockKey[1][n];
	        		}	
	        		else
	        		{
	        			BlockKey[0][n] = 0x00;
	        			BlockKey[1][n] = 0x00;
	        			BlockKey[2][n] = 0x00;
	        		}
	        		n++;
	    		}
	    	}
    	else if(camera_data == 2)
    		for(int j=BLOCK_HEIGHT-1; j >= 0 ; j--) {
    			int temp = j*height/BLOCK_HEIGHT*width;
        		for(int i=0; i < BLOCK_WIDTH; i++) {
        			int px = (i*width/BLOCK_WIDTH)+temp;
	        		int data = yuv420sp[px]&0xff;
	        		int data_bak = scoreTable[n]&0xff;
	        		scoreTable[n] = yuv420sp[px];
	        		if(Math.abs(data - data_bak) > differ)
	        		{
	        			BlockKey[0][n] = 0x01;
	        			BlockKey[1][n] = (byte)(BlockKey[2][n]^0x01);
	        			BlockKey[2][n] = BlockKey[1][n];
	        		}	
	        		else
	        		{
	        			BlockKey[0][n] = 0x00;
	        			BlockKey[1][n] = 0x00;
	        			BlockKey[2][n] = 0x00;
	        		}
	        		n++;
	    		}
	    	}
	    else
	    	for(int j=BLOCK_HEIGHT-1; j>=0; j--) {
	    		int temp = j*height/BLOCK_HEIGHT*width+ width -width/BLOCK_WIDTH;
	    		for(int i=0; i< BLOCK_WIDTH; i++) {
	        		int px = temp - (i*width/BLOCK_WIDTH);
	        		int data = yuv420sp[px]&0xff;
	        		int data_bak = scoreTable[n]&0xff;
	        		scoreTable[n] = yuv420sp[px];
	        		if(Math.abs(data - data_bak) > differ)
	        		{
	        			BlockKey[0][n] = 0x01;
	        			BlockKey[1][n] = (byte)(BlockKey[2][n]^0x01);
	        			BlockKey[2][n] = BlockKey[1][n];
	        		}	
	        		else
	        		{
	        			BlockKey[0][n] = 0x00;
	        			BlockKey[1][n] = 0x00;
	        			BlockKey[2][n] = 0x00;
	        		}
	        		n++;
	    		}
	    	}
		
	    // Interior cells are recomputed from layer 1 only. Rows 0 and 59 and columns 0 and 79 keep
	    // the raw change flag from the sampling loop.
	    if(state == 2)	// 等待第2次数据获取
	    {
			for(int j=1; j < BLOCK_HEIGHT-1; j++) {
		    	for(int i=1; i < BLOCK_WIDTH-1; i++) {
		    		int flagbit = BlockKey[1][j*BLOCK_WIDTH + i - BLOCK_WIDTH -1];
		    		flagbit += BlockKey[1][j*BLOCK_WIDTH + i - BLOCK_WIDTH ];
		    		flagbit += BlockKey[1][j*BLOCK_WIDTH + i - BLOCK_WIDTH+1];
		    		flagbit += BlockKey[1][j*BLOCK_WIDTH + i + BLOCK_WIDTH -1];
		    		flagbit += BlockKey[1][j*BLOCK_WIDTH + i + BLOCK_WIDTH ];
		    		flagbit += BlockKey[1][j*BLOCK_WIDTH + i + BLOCK_WIDTH+1];
		    		flagbit += BlockKey[1][j*BLOCK_WIDTH + i - 1 ];
		    		flagbit += BlockKey[1][j*BLOCK_WIDTH + i + 1 ];
		    		// The cell's own flag is not counted; at least 3 of its 8 neighbours must have
		    		// layer 1 set.
		    		if(flagbit > 2)
			    		BlockKey[0][j*BLOCK_WIDTH + i] = 0x01;
			    	else
			    		BlockKey[0][j*BLOCK_WIDTH + i] = 0x00;
		    	}
			}
			FindBlock();
	    }
	    else
	    {
	    	// The first frame only primes scoreTable; no blocks are searched.
	    	state = 2;
	    }	
    }

	/**
	 * Builds this frame's blocks from layer 0 and merges nearby ones. It gives each block an age
	 * and a history from the last two frames, orders blocks oldest first, then derives key and the
	 * person and hand outputs.
	 */
	static void FindBlock()
	{
		ArrayList<Block> TotalBlock ;		// 目标链
		ArrayList<Block> TotalBlock_last;	// 上一目标链
		ArrayList<Block> TotalBlock_last_last;	// 上上一目标链
		if(frame%3 == 0)
		{
			TotalBlock = TotalBlock0;
			TotalBlock_last = TotalBlock1;
			TotalBlock_last_last = TotalBlock2;
		}
		else if(frame%3 == 1)
		{
			TotalBlock = TotalBlock1;
			TotalBlock_last = TotalBlock2;
			TotalBlock_last_last = TotalBlock0;
		}
		else 
		{
			TotalBlock = TotalBlock2;
			TotalBlock_last = TotalBlock0;
			TotalBlock_last_last = TotalBlock1;
		}
		// The list being reused last held blocks from three frames ago.
		TotalBlock.clear();		// 清空

		noise = 0;
		int index = 0;
		// 1 means not yet visited; the flood fill clears a cell's entry as soon as it is queued,
		// so no cell joins two blocks.
		byte Mark[] = new byte[BLOCK_WIDTH*BLOCK_HEIGHT];
		Arrays.fill(Mark, (byte)0x01);
		for(int j=0; j < BLOCK_HEIGHT; j++) {
			for(int i=0; i < BLOCK_WIDTH; i++) {
				// Each unvisited changed cell seeds a new block containing every changed cell
				// 4-connected to it.
				if(Mark[j*BLOCK_WIDTH+i] != 0x00 && BlockKey[index][j*BLOCK_WIDTH+i] != 0x00)
				{
					Mark[j*BLOCK_WIDTH+i] = 0x00;

					Block b = new Block();
					Olddot.clear();
					int x = i, y = j;
					Olddot.add(new Point(x,y));
					b.ap.add(new Point(x,y));
					while(Olddot.size() > 0)
					{
						Newdot.clear();
						for(int k=0; k < Olddot.size(); k++)
						{
							x = Olddot.get(k).x;
							y = Olddot.get(k).y;
							// Only left, right, up and down neighbours are followed, with bounds
							// checks at the grid edges.
							if(x != 0 && BlockKey[index][y*BLOCK_WIDTH+x-1] != 0 && Mark[y*BLOCK_WIDTH+x-1] != 0)   // 左边判断
							{
								Mark[y*BLOCK_WIDTH+x-1] = 0;
								Newdot.add(new Point(x-1,y));
								b.ap.add(new Point(x-1,y));
							}
							if(x != BLOCK_WIDTH-1 && BlockKey[index][y*BLOCK_WIDTH+x+1] != 0&& Mark[y*BLOCK_WIDTH+x+1] != 0)	// 右边判断
							{
								Mark[y*BLOCK_WIDTH+x+1] = 0;
								Newdot.add(new Point(x+1,y));
								b.ap.add(new Point(x+1,y));
								
							}
							if(y != 0 && BlockKey[index][(y-1)*BLOCK_WIDTH+x] != 0 && Mark[(y-1)*BLOCK_WIDTH+x] != 0)	// 上判断
							{
								Mark[(y-1)*BLOCK_WIDTH+x] = 0;
								Newdot.add(new Point(x,y-1));
								b.ap.add(new Point(x,y-1));
								
							}
							if(y != BLOCK_HEIGHT-1 && BlockKey[index][(y+1)*BLOCK_WIDTH+x] != 0 && Mark[(y+1)*BLOCK_WIDTH+x] != 0 )	// 下判断
							{
								Mark[(y+1)*BLOCK_WIDTH+x] = 0;
								Newdot.add(new Point(x,y+1));
								b.ap.add(new Point(x,y+1));
							}
						}
						// A copy is taken because Newdot is cleared at the start of the next
						// round.
						Olddot = new ArrayList<Point>(Newdot);
					}
					if(b.ap.size() > BLOCK_DEATH_SIZE)
						TotalBlock.add(b);
					else
						noise += b.ap.size();
				}
			}
		}
		BLOCK_SHADE_SIZE = 6;
		// Fewer than 100 noise cells lowers the threshold by one (down to 8); otherwise it is
		// raised by one (up to 30). For example, noise 150 with differ 25 gives 26.
		if(noise < 100)
		{
			if(differ > 8){
				differ--;
			}
		}
		else
		{
			if(differ < 30){
				differ++;
			}
		}
		System.out.println("杂点 ="  + noise+ "差距=" + differ);
		// Finds each block's leftmost, rightmost, topmost and bottommost points. Strict
		// comparisons keep the first point found on a tie.
		for(int i=0; i < TotalBlock.size(); i++) {
			Block bk= TotalBlock.get(i);
			for(int j=0; j<bk.ap.size(); j++)
			{
				if(j==0)
				{
					bk.z.l.x = bk.z.r.x = bk.z.u.x = bk.z.d.x = bk.ap.get(j).x;
					bk.z.l.y = bk.z.r.y = bk.z.u.y = bk.z.d.y = bk.ap.get(j).y;
				}
				else
				{
					if(bk.z.l.x > bk.ap.get(j).x)
					{
						bk.z.l.x = bk.ap.get(j).x;
						bk.z.l.y = bk.ap.get(j).y;
					}
					if(bk.z.r.x < bk.ap.get(j).x)
					{
						bk.z.r.x = bk.ap.get(j).x;
						bk.z.r.y = bk.ap.get(j).y;
					}
					if(bk.z.u.y > bk.ap.get(j).y)
					{
						bk.z.u.y = bk.ap.get(j).y;
						bk.z.u.x = bk.ap.get(j).x;
					}
					if(bk.z.d.y < bk.ap.get(j).y)
					{
						bk.z.d.y = bk.ap.get(j).y;
						bk.z.d.x = bk.ap.get(j).x;
					}
				}
			}
		}

        // Merges any two blocks whose extents come within BLOCK_SHADE_SIZE cells of each other.
        // The scan restarts after every merge and stops only when a full pass finds no pair.
        boolean have = false;
		do{
			have = false;
			for(int i=0; i< TotalBlock.size(); i++)
			{
				Block b1= TotalBlock.get(i);
				int bl = b1.z.l.x-BLOCK_SHADE_SIZE;			// 向外扩展阴影尺寸
				int br = b1.z.r.x+BLOCK_SHADE_SIZE;			// 向外扩展阴影尺寸
				int bt = b1.z.u.y-BLOCK_SHADE_SIZE;			// 向外扩展阴影尺寸
				int bb = b1.z.d.y+BLOCK_SHADE_SIZE;			// 向外扩展阴影尺寸
				for(int j=0; j< TotalBlock.size(); j++)
				{
					if(j == i)continue;
					Block b2 = TotalBlock.get(j);
					// Example: if b1 spans x 10..20, its expanded range is 4..26, so a b2 starting
					// at x 25 overlaps in x.
					if(b2.z.l.x <= br && b2.z.r.x >= bl && b2.z.u.y <= bb && b2.z.d.y >= bt )
					{
						have = true;
						if(b1.z.l.x > b2.z.l.x)		// 求取上下左右最显著点
						{
							b1.z.l.x = b2.z.l.x;
							b1.z.l.y = b2.z.l.y;
						}
						if(b1.z.r.x < b2.z.r.x)
						{
							b1.z.r.x = b2.z.r.x;
							b1.z.r.y = b2.z.r.y;
						}
						if(b1.z.u.y > b2.z.u.y)
						{
							b1.z.u.y = b2.z.u.y;
							b1.z.u.x = b2.z.u.x;
						}
						if(b1.z.d.y < b2.z.d.y)
						{
							b1.z.d.y = b2.z.d.y;
							b1.z.d.x = b2.z.d.x;
						}
						b1.ap.addAll(b2.ap);
						// Removing b2 shifts later indices, which is why the loops break and the
						// scan restarts.
						TotalBlock.remove(j);			// 删除没用元素
						break;
					}
					
				}
				if(have)break;
			}
		}while(have);


		// A block inherits age and history from the first block in the previous frame whose extent
		// overlaps its own expanded extent.
		for(int i=0; i < TotalBlock.size(); i++) {
			int bl,br,bt,bb;
			bl = TotalBlock.get(i).z.l.x-BLOCK_SHADE_SIZE;			// 向外扩展阴影尺寸
			br = TotalBlock.get(i).z.r.x+BLOCK_SHADE_SIZE;			// 向外扩展阴影尺寸
			bt = TotalBlock.get(i).z.u.y-BLOCK_SHADE_SIZE;			// 向外扩展阴影尺寸
			bb = TotalBlock.get(i).z.d.y+BLOCK_SHADE_SIZE;			// 向外扩展阴影尺寸

			boolean flag = false;
			for(int j=0; j < TotalBlock_last.size(); j++) {
				Block bk= TotalBlock_last.get(j);
				if(bk.z.l.x <= br && bk.z.r.x >= bl && bk.z.u.y <= bb && bk.z.d.y >= bt )
				{
					TotalBlock.get(i).time = bk.time+1;
					// ArrayList.clone gives a new list of the same Zoom objects, so trimming this
					// history does not shorten the older block's list.
					TotalBlock.get(i).az = (ArrayList<Zoom>) bk.az.clone();
					TotalBlock.get(i).az.add(TotalBlock.get(i).z);
					if(TotalBlock.get(i).az.size() > KEY_BUFF_SIZE)
					{
						TotalBlock.get(i).az.remove(0);
					}
					flag = true;
					break;
				}
			}
			// Falling back to the frame before lets a block survive one frame in which it was
			// missing.
			if(!flag){
				for(int j=0; j < TotalBlock_last_last.size(); j++) {
					Block bk= TotalBlock_last_last.get(j);
					if(bk.z.l.x <= br && bk.z.r.x >= bl && bk.z.u.y <= bb && bk.z.d.y >= bt )
					{
						TotalBlock.get(i).time = bk.time+1;
						TotalBlock.get(i).az = (ArrayList<Zoom>) bk.az.clone();
						TotalBlock.get(i).az.add(TotalBlock.get(i).z);
						if(TotalBlock.get(i).az.size() > KEY_BUFF_SIZE)
						{
							TotalBlock.get(i).az.remove(0);
						}
						flag = true;
						break;
					}
				}
				// An unmatched block starts at age 0 with only its current extent in its history.
				if(!flag){
					TotalBlock.get(i).time = 0;
					TotalBlock.get(i).az.add(TotalBlock.get(i).z);
				}		
			}
		}
		// Repeated adjacent swaps sort blocks by descending age, so index 0 is the oldest. The
		// list is then cut to BLOCK_MAX_SIZE.
		boolean change;
		do{
			change = false;
			for(int j=0; j < TotalBlock.size()-1; j++) {
				if(TotalBlock.get(j).time < TotalBlock.get(j+1).time)
				{
					change = true;
					// Inserting a copy after the neighbour, then removing the original, swaps the
					// pair: [A(1), B(3)] becomes [A, B, A], then [B, A].
					TotalBlock.add(j+2, TotalBlock.get(j));
					TotalBlock.remove(j);
				}
			}
		}while(change);
		// time比较
		while(TotalBlock.size() > BLOCK_MAX_SIZE)
		{
			TotalBlock.remove(TotalBlock.size()-1);
		}
		
//******************************发送数据***********************************			
		if(sign)
		{
			// Blocks 0 to 4 get labels 1 to 5, later blocks share label 5, and cells outside every
			// kept block are zeroed.
			Arrays.fill(Mark, (byte)0x00);
			for(int k=0; k < TotalBlock.size(); k++) {
				Olddot = TotalBlock.get(k).ap;
				for(int j=0; j < Olddot.size(); j++) {
					int x = Olddot.get(j).x;
					int y = Olddot.get(j).y;
					if(k < 5)
						BlockKey[3][y*BLOCK_WIDTH+x] = (byte)(k+1);
					else
						BlockKey[3][y*BLOCK_WIDTH+x] = 0x05;
					Mark[y*BLOCK_WIDTH+x] = 0x01;
				}
			}
			for(int j=0; j < BLOCK_HEIGHT; j++) {
				for(int i=0; i < BLOCK_WIDTH; i++) {
					if(Mark[j*BLOCK_WIDTH+i] == 0x00)BlockKey[3][j*BLOCK_WIDTH+i] = 0x00;
				}
			}
		}
		// Subtracting one mod 3 gives the list rotation described at frame.
		frame = (frame + 2) % 3;
//****************************手势识别***************************
		key = 0;
		// With one block, the oldest block's 25-cell swipe test alone gives the key.
		if(TotalBlock.size() > 0)
		{
			key = CheckSingleBlock(TotalBlock.get(0));

			if(TotalBlock.size() > 1)
			{
				if((KEY_LEFT&key)!= 0)
				{
					int i;
					for(i = 1; i < TotalBlock.size(); i++)
					{
						int key1 = CheckOpenBlock(TotalBlock.get(i));
						if((KEY_RIGHT&key1) == 0)
						{
							continue;
						}
						else
						{
							// A swipe paired with another block moving the opposite way becomes
							// KEY_OPEN if the primary swipe ended near an edge, otherwise
							// KEY_CLOSE.
							if((KEY_TOWORD&key) == 0)
	    						key = KEY_CLOSE;
	    					else
	    						key = KEY_OPEN;
	    					break;
						}
					}
					// If no other block passed the 15-cell opposite test, the looser 14-cell test
					// on the others cancels the swipe when any of them shows opposite motion.
					if(i == TotalBlock.size())
					{
						for(i = 1; i < TotalBlock.size(); i++)
						{
							int key1 = CheckBlockHalf(TotalBlock.get(i));
							if((KEY_RIGHT&key1) != 0)
							{
								key = 0;
								break;
							}
						}
					}
				}
				else if((KEY_RIGHT&key) != 0)
				{
					// Mirror of the case above, with left and right exchanged.
					int i;
					for(i = 1; i < TotalBlock.size(); i++)
					{
						int key1 = CheckOpenBlock(TotalBlock.get(i));
						if((KEY_LEFT&key1) == 0)
						{
							continue;
						}
						else
						{
							if((KEY_TOWORD&key) == 0)
	    						key = KEY_CLOSE;
	    					else
	    						key = KEY_OPEN;
	    					break;
						}
					}
					if(i == TotalBlock.size())
					{
						for(i = 1; i < TotalBlock.size(); i++)
						{
							int key1 = CheckBlockHalf(TotalBlock.get(i));
							if((KEY_LEFT&key1) != 0)
							{
								key = 0;
								break;
							}
						}
					}
				}
				else
				{
					// Without a 25-cell swipe, a 15-cell swipe of the oldest block counts only
					// when paired with an opposite-moving block. Unpaired, the result is 0.
					key = CheckOpenBlock(TotalBlock.get(0));
					if((KEY_LEFT&key)!= 0)
					{
						int i;
						for(i = 1; i < TotalBlock.size(); i++)
						{
							int key1 = CheckOpenBlock(TotalBlock.get(i));
							if((KEY_RIGHT&key1) == 0)
							{
								continue;
							}
							else
							{
								if((KEY_TOWORD&key) == 0)
			    						key = KEY_CLOSE;
			    					else
			    						key = KEY_OPEN;
			    				break;
							}
						}
						if(i == TotalBlock.size())
							key = 0;
					}
					else if((KEY_RIGHT&key) != 0)
					{
						int i;
						for(i = 1; i < TotalBlock.size(); i++)
						{
							int key1 = CheckOpenBlock(TotalBlock.get(i));
							if((KEY_LEFT&key1) == 0)
							{
								continue;
							}
							else
							{
								if((KEY_TOWORD&key) == 0)
			    						key = KEY_CLOSE;
			    					else
			    						key = KEY_OPEN;
			    				break;
							}
						}
						if(i == TotalBlock.size())
							key = 0;
					}
				}
			}
		}
		
		// Both run after key is set and read the same sorted list.
		GetPersonBlock(TotalBlock);
		GetHandBlock(TotalBlock);
	}
	
	/**
	 * Tracks the range of the top point's x over the block's history. At the first entry where the
	 * range exceeds 25 cells, the direction comes from the first entry versus that entry; it
	 * returns 0 if the range never exceeds 25.
	 */
	static int CheckSingleBlock(Block b)
	{
		int key = 0;
		int x_max=0, y_max=0, x_min=0, y_min=0;
		int x_zoom = Math.abs(b.z.l.x-b.z.r.x);
		int y_zoom = Math.abs(b.z.u.y-b.z.d.y);
		
		for(int i=0; i<b.az.size(); i++)
		{
			if(i==0)
			{
				x_min = b.az.get(i).u.x;
				x_max = x_min;
				y_min = b.az.get(i).u.y;
				y_max = y_min;
				continue;
			}
			else
			{
				if(x_min > b.az.get(i).u.x)
					x_min = b.az.get(i).u.x;
				if(x_max < b.az.get(i).u.x)
					x_max = b.az.get(i).u.x;
				if(y_min > b.az.get(i).u.y)
					y_min = b.az.get(i).u.y;
				if(y_max < b.az.get(i).u.y)
					y_max = b.az.get(i).u.y;
					
				// Example: history x 60, 50, 40, 34 reaches a range of 26 at 34. Since 60 > 34 the
				// result is KEY_LEFT, and 34 is not below 30, so KEY_TOWORD is not added.
				if(x_max - x_min > 25)
				{
					if(b.az.get(0).u.x	 > b.az.get(i).u.x)
    				{
    					if(b.az.get(i).u.x < 30)
    						key = KEY_LEFT|KEY_TOWORD;
    					else
    						key = KEY_LEFT;
    				}
    				else
    				{
    					// An equal x also falls into this branch, which reports KEY_RIGHT.
    					if(b.az.get(i).u.x > 50)
    						key = KEY_RIGHT|KEY_TOWORD;
    					else
    						key = KEY_RIGHT;
    				}
    				break;
				}
				else continue;
			}
		}
		return key;
	}

	/**
	 * Same test as CheckSingleBlock, but the x range only needs to exceed 15 cells.
	 */
	static int CheckOpenBlock(Block b)
	{
		int key = 0;
		int x_max=0, y_max=0, x_min=0, y_min=0;
		int x_zoom = Math.abs(b.z.l.x-b.z.r.x);
		int y_zoom = Math.abs(b.z.u.y-b.z.d.y);
		
		for(int i=0; i<b.az.size(); i++)
		{
			if(i==0)
			{
				x_min = b.az.get(i).u.x;
				x_max = x_min;
				y_min = b.az.get(i).u.y;
				y_max = y_min;
				continue;
			}
			else
			{
				if(x_min > b.az.get(i).u.x)
					x_min = b.az.get(i).u.x;
				if(x_max < b.az.get(i).u.x)
					x_max = b.az.get(i).u.x;
				if(y_min > b.az.get(i).u.y)
					y_min = b.az.get(i).u.y;
				if(y_max < b.az.get(i).u.y)
					y_max = b.az.get(i).u.y;
					
				if(x_max - x_min > 15)
				{
					if(b.az.get(0).u.x	 > b.az.get(i).u.x)
    				{
    					if(b.az.get(i).u.x < 30)
    						key = KEY_LEFT|KEY_TOWORD;
    					else
    						key = KEY_LEFT;
    				}
    				else
    				{
    					if(b.az.get(i).u.x > 50)
    						key = KEY_RIGHT|KEY_TOWORD;
    					else
    						key = KEY_RIGHT;
    				}
    				break;
				}
				else continue;
			}
		}
		return key;
	}
	
	/**
	 * Same test again, with a 14-cell threshold.
	 */
	static int CheckBlockHalf(Block b)
	{
		int key = 0;
		int x_max=0, y_max=0, x_min=0, y_min=0;
		
		for(int i=0; i<b.az.size(); i++)
		{
			if(i==0)
			{
				x_min = b.az.get(i).u.x;
				x_max = x_min;
				y_min = b.az.get(i).u.y;
				y_max = y_min;
				continue;
			}
			else
			{
				if(x_min > b.az.get(i).u.x)
					x_min = b.az.get(i).u.x;
				if(x_max < b.az.get(i).u.x)
					x_max = b.az.get(i).u.x;
				if(y_min > b.az.get(i).u.y)
					y_min = b.az.get(i).u.y;
				if(y_max < b.az.get(i).u.y)
					y_max = b.az.get(i).u.y;
					
				if(x_max - x_min > 14)
				{
					if(b.az.get(0).u.x	 > b.az.get(i).u.x)
    				{
    					if(b.az.get(i).u.x < 30)
    						key = KEY_LEFT|KEY_TOWORD;
    					else
    						key = KEY_LEFT;
    				}
    				else
    				{
    					if(b.az.get(i).u.x > 50)
    						key = KEY_RIGHT|KEY_TOWORD;
    					else
    						key = KEY_RIGHT;
    				}
    				break;
				}
				else continue;
			}
		}
		return key;
	}	
	
	/**
	 * Averages the top-point x of blocks older than one frame and scales it to screen pixels, but
	 * only when their combined area exceeds 100 cells.
	 */
	static void GetPersonBlock(ArrayList<Block> TotalBlock)
	{
		int count = 0;
		int x_sum = 0;
		int s_sum = 0;

		PersonFlag = false;
		if(TotalBlock.size() > 0){
			for(int i=0; i < TotalBlock.size(); i++)
			{
				int t = TotalBlock.get(i).time;
				if(t > 1)
				{
					x_sum += TotalBlock.get(i).z.u.x;
					s_sum += TotalBlock.get(i).ap.size();
					count++;
				}
			}
			// Example: two aged blocks with x 40 and 20 and 80 and 50 cells give a total of 130 >
			// 100 and an average of 30. On an 800-pixel-wide screen, 30*800/80 = 300.
			if(count > 0 && s_sum > 100)
			{
				PersonX = x_sum / count * Res.SCR_WIDTH / BLOCK_WIDTH;
				PersonFlag = true;
			}
				
			// Set whenever any block exists, even when PersonFlag stays false.
			PersonY = 20;
		}
	}
	
	/**
	 * Chooses one block as the hand and writes its centre and extent, in screen pixels with y
	 * flipped, to HandX, HandY and hr.
	 */
	static void GetHandBlock(ArrayList<Block> TotalBlock)
	{
		HandFlag = false;
		if(TotalBlock.size() > 0){
			if(Rebound_flag && Rebound_x != 0)
			{
				// Blocks whose centre is 2000 pixels or more from Rebound_x can never be chosen.
				int Distance = 2000;

				for(int i=0; i < TotalBlock.size(); i++)
				{
					if(TotalBlock.get(i).time > 0)
					{
						// Each edge is scaled before averaging: l.x 20 and r.x 40 on an 800-pixel
						// screen give (200 + 400) / 2 = 300.
						int offset = Math.abs((TotalBlock.get(i).z.l.x*Res.SCR_WIDTH/BLOCK_WIDTH + TotalBlock.get(i).z.r.x*Res.SCR_WIDTH/BLOCK_WIDTH)/2 - Rebound_x);
						if(Distance > offset)
						{
							Distance = offset;
							HandX = (TotalBlock.get(i).z.l.x*Res.SCR_WIDTH/BLOCK_WIDTH + TotalBlock.get(i).z.r.x*Res.SCR_WIDTH/BLOCK_WIDTH)/2;
							// Subtracting from SCR_HEIGHT makes y grow upward from the bottom of
							// the screen.
							HandY = Res.SCR_HEIGHT - (TotalBlock.get(i).z.l.y*Res.SCR_HEIGHT/BLOCK_HEIGHT + TotalBlock.get(i).z.r.y*Res.SCR_HEIGHT/BLOCK_HEIGHT)/2;
							hr.left = TotalBlock.get(i).z.l.x*Res.SCR_WIDTH/BLOCK_WIDTH;
							hr.right = TotalBlock.get(i).z.r.x*Res.SCR_WIDTH/BLOCK_WIDTH;
							hr.top = Res.SCR_HEIGHT - TotalBlock.get(i).z.u.y*Res.SCR_HEIGHT/BLOCK_HEIGHT;
							hr.bottom = Res.SCR_HEIGHT - TotalBlock.get(i).z.d.y*Res.SCR_HEIGHT/BLOCK_HEIGHT;
						}
						// Set for any block older than zero frames, even if that block was not the
						// nearest one.
						HandFlag = true;
					}
				}
			}
			else
			{
				// Without a rebound target, only the oldest block is used, and only if it has
				// matched for more than one frame.
				if(TotalBlock.get(0).time > 1)
				{
					HandX = (TotalBlock.get(0).z.l.x*Res.SCR_WIDTH/BLOCK_WIDTH + TotalBlock.get(0).z.r.x*Res.SCR_WIDTH/BLOCK_WIDTH)/2;
					HandY = Res.SCR_HEIGHT - (TotalBlock.get(0).z.l.y*Res.SCR_HEIGHT/BLOCK_HEIGHT + TotalBlock.get(0).z.r.y*Res.SCR_HEIGHT/BLOCK_HEIGHT)/2;
					hr.left = TotalBlock.get(0).z.l.x*Res.SCR_WIDTH/BLOCK_WIDTH;
					hr.right = TotalBlock.get(0).z.r.x*Res.SCR_WIDTH/BLOCK_WIDTH;
					hr.top = Res.SCR_HEIGHT - TotalBlock.get(0).z.u.y*Res.SCR_HEIGHT/BLOCK_HEIGHT;
					hr.bottom = Res.SCR_HEIGHT - TotalBlock.get(0).z.d.y*Res.SCR_HEIGHT/BLOCK_HEIGHT;
					HandFlag = true;
				}
			}
		}
	}
	
    /**
     * Extreme points of a block: l has the smallest x, r the largest x, u the smallest y, and d
     * the largest y.
     */
    static class Zoom
	{
	   Point l = new Point();
	   Point r = new Point();
	   Point u = new Point();
	   Point d = new Point();
	}
	
    /**
     * A connected region of changed cells together with its tracking state across frames.
     */
    static class Block
	{
		/**
		 * Number of consecutive matches to blocks in earlier frames; 0 for a new block.
		 */
		int time;					// 存在时间
		Zoom z = new Zoom();		// 目标同层bolck极值
		/**
		 * Recent extents, oldest first, with at most KEY_BUFF_SIZE entries; the Check methods read
		 * the u point from each entry.
		 */
		ArrayList<Zoom> az = new ArrayList<Zoom>();		// 手势判断极限
		ArrayList<Point> ap = new ArrayList<Point>();	// 点集合
	}
}
