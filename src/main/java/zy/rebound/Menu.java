/*
 * Runs a start menu as a three-state machine. Each call to Main moves from INIT (sprite setup) to
 * START, where the hand position is passed to Touch_Check. A completed press there plays a sound
 * and switches to TO_GAME, which calls the starter callback. Disp_All draws the background and
 * start button from the SP_DATA records that Main and Touch_Check update. Main ends by setting
 * every sprite's flag to 1, and Disp_SP writes each drawn sprite's flag back from its record.
 */
package zy.rebound;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;
import mb.vmg.Touch;

import zy.contentprovider.CameraData_Set;

public class Menu
{
	public interface startactivity
	{
		void StartActivity();
	}
	private int pt_ctrl_flag = 0;
	private int	lose_flag1	=0;
	private int	lose_flag2	=0;
	public class SP_DATA
	{
		public int time_flag;
		public int sp_flag;
		public int sp_num; // 精灵编号
		public int sp_fram; // 精灵的序列帧号
		public int Zoom; // 精灵的放大率（百分比）
		public Point pt;
		public SP_DATA()
		{
			pt=new Point(0, 0);
			init();
		}
		public void init()
		{
			sp_flag = 0;
			sp_num = -1;
			sp_fram = 0;
			time_flag=0;
			Zoom = 100;
			pt.x = 0;
			pt.y = 0;
		}
		/**
		 * Counts calls and flips sp_fram between 0 and 1 once time_flag passes 10, so the frame
		 * changes on every 11th call.
		 */
		public void Move()
		{
			time_flag++;
			if(time_flag>10)
			{
				time_flag=0;
				sp_fram=(sp_fram+1)%2;
			}
		}
	}
	public class POINT_DATA
	{
		public POINT_DATA()
		{
			minx=0;
			maxx=0;
		}
		public int minx;
		public int maxx;
		public void reset()
		{
			minx=0;
			maxx=0;
		}
	}
	
	private CameraData_Set cameraData;
	private POINT_DATA	pt_data;
	/**
	 * Counts hits on the button; Touch_Check resets it to 0 each time it reaches 2 and adds a
	 * frame.
	 */
	private int	time_flag;//连续碰到按键的次数
	private startactivity starter;
//-------------------------------
	private SP_DATA		Start_sp;
	private SP_DATA		BJ;
	private MusicPlay 	musicPlay;
//-------------------------------
	final private int INIT=1;
	final private int START=2;
	final private int TO_GAME=3;
	private int	 State;
	public Menu(startactivity starter2,Context context)
	{
		cameraData	=new CameraData_Set(context);
		starter	=starter2;
		pt_data=new POINT_DATA();
		time_flag	=0;
		Start_sp=new SP_DATA();
		BJ	=new SP_DATA();
		musicPlay=new MusicPlay(context);
		SetData();
		State	=INIT;
		Touch.BLOCK_SHADE_SIZE	=6;
		Touch.Rebound_flag	=false;
	}
	public void Main()
	{
		switch(State)
		{
		case INIT:
			SetData();
			State	=START;
			break;
		case START:
			// When Touch.HandFlag is false the point stays at (0,0), which Touch_Check treats as
			// no hand.
			Point	pt	=new Point();
			pt.x	=0;
			pt.y	=0;
			BJ.Move();
			if(Touch.HandFlag)
			{
				pt.x	=Touch.HandX;
				pt.y	=Touch.HandY;
			}
			Log.d("手的坐标", "x="+pt.x+" y="+pt.y);
			if(Touch_Check(pt))
			{
				musicPlay.Play_Music(Constant.Music_NUM.Enter, false);
				State	=TO_GAME;
			}
			break;
		case TO_GAME:
			starter.StartActivity();
			break;
		}
		DisAbleALLSP();
	}
	
	public void Disp_All(GL10 gl)
	{
		Disp_SP(gl,BJ);
		Disp_SP(gl,Start_sp);
	}
	
	public void SetData()
	{
		Start_sp.pt.x	=800;
		Start_sp.pt.y	=1024-320;
		Start_sp.sp_num	=Constant.MENU_SP.Start;
		Start_sp.sp_fram	=0;
		Start_sp.sp_flag	=0;
		Start_sp.Zoom	=100;
		
		BJ.pt.x			=0;
		BJ.pt.y			=0;
		BJ.sp_num		=Constant.MENU_SP.BJ;
		BJ.sp_fram		=0;
		BJ.sp_flag		=0;
		BJ.Zoom			=100;
	}
	/**
	 * 检测手指的坐标是否碰撞起始按键
	 * @param pt 手的坐标
	 * @return	true是碰撞了，false是没碰撞
	 */
	public boolean Touch_Check(Point pt)
	{
		// A (0,0) point counts as no hand; after more than 15 such calls in a row the recorded x
		// range is cleared.
		if(pt.x==0&&pt.y==0)
		{
			pt_ctrl_flag++;
			if(pt_ctrl_flag>15)
			{
				pt_ctrl_flag=0;
				pt_data.reset();
			}
		}else{
			pt_ctrl_flag=0;
			// Zero in either bound means no range yet, so the first point sets both bounds; later
			// points widen only one side per call.
			if( pt_data.minx!=0&&pt_data.maxx!=0){
				if(pt_data.minx > pt.x){
					pt_data.minx = pt.x;
				}else if(pt_data.maxx < pt.x){
					pt_data.maxx = pt.x;
				}
			}else{
				pt_data.minx = pt.x;
				pt_data.maxx = pt.x;
			}
			
		}
		
		boolean ret	=false;
		// The button area reaches 320 to the right of the sprite position and 608 up from it, so
		// top is above bottom.
		Rect	rect0	=new Rect();
		rect0.bottom	=Start_sp.pt.y;
		rect0.left		=Start_sp.pt.x;
		rect0.right		=Start_sp.pt.x+320;
		rect0.top		=Start_sp.pt.y+608;
		if(CameraData_Set.CheckIntersection(rect0)>0)
		{//碰到了
			// Every second overlapping call moves the button one frame on; passing the last frame
			// clamps it there and reports the press as done. For example, a sprite with 5 frames
			// starting at frame 0 needs 10 overlapping calls.
			time_flag	++;//每2次才加1帧
			lose_flag1	=0;
			if(time_flag>=2)
			{
				time_flag	=0;
				Start_sp.sp_fram++;
				if(Start_sp.sp_fram>=Res.Sp.get(Start_sp.sp_num).rect.size())
				{
					Start_sp.sp_fram=Res.Sp.get(Start_sp.sp_num).rect.size()-1;
					ret	=true;
				}
			}
		}else{
			// Outside the area the button steps back one frame on every third call, never below
			// frame 0.
			lose_flag1	++;
			if(lose_flag1>2)
			{
				lose_flag1	=0;
				Start_sp.sp_fram	--;
			}
			if(Start_sp.sp_fram<0)
			{
				Start_sp.sp_fram	=0;
			}
		}
		return ret;
	}
	
	// 把所有精灵设为不动作状态
	public void DisAbleALLSP()
	{
		for(int i=0;i<Res.Sp.size();i++)
		{
			Res.Sp.get(i).flag=1;
		}
	}
	// 显示背景
	public void Disp_BJ(GL10 gl)
	{
		int num = Constant.MENU_SP.BJ;
		// 精灵不存在则返回
		if(num >= Res.Sp.size())
		{
			return;
		}
		Res.Sprite BJ = Res.Sp.get(num);
		BJ.flag	=0;
		// The background sprite shows the start button's current frame.
		BJ.frame=Start_sp.sp_fram;//共用了图像
		SetWH(BJ);
		Res.Draw(gl, num);
	}
	
	public void Disp_SP(GL10 gl,SP_DATA sp_Data)
	{
		int num = sp_Data.sp_num;
		// 精灵不存在则返回
		if(num >= Res.Sp.size()){
			return;
		}
		Res.Sprite sprite = Res.Sp.get(num);
		sprite.x	=sp_Data.pt.x;
		sprite.y	=sp_Data.pt.y;
		sprite.frame=sp_Data.sp_fram;
		sprite.flag	=sp_Data.sp_flag;
		SetWH(sprite);
		Res.Draw(gl, num);
	}
	//-----------------------------------
  	private void SetWH(Res.Sprite Sp){
  		int Sp_Half_W	=0;
  		int Sp_Half_H	=0;
  		// Entries 2 and 3 of the frame rect are taken as half sizes, made positive and doubled;
  		// for example, -40 gives a width of 80.
  		Sp_Half_W		=Sp.rect.get(Sp.frame)[2];
  		Sp_Half_H		=Sp.rect.get(Sp.frame)[3];
  		if(Sp_Half_W<0)
  			Sp_Half_W=-Sp_Half_W;
  		if(Sp_Half_H<0)
  			Sp_Half_H=-Sp_Half_H;
  		
  		Sp.height	=Sp_Half_H*2;
  		Sp.width	=Sp_Half_W*2;
	}
	//-----------------------------------
}
