/*
 * Freezes a copy of the playfield when the game ends and slides it downward as a transition.
 * SetData copies the balls, launcher, treasures, bullets, map cells, score and lives into private
 * sprites and fields. Move shifts a vertical offset each tick until the slide ends. Disp draws
 * every copied layer with that offset added. Nothing is drawn until SetData sets flag, and Init
 * clears it.
 */
package zy.rebound;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

/**
 * @游戏结束数据保持,下滑界面效果
 */
public class Over_Data {

	private Sp_Ctrl ball[] = new Sp_Ctrl[3];
	private int MaxCount = 20;// 最大数量
	private Sp_Ctrl baowu[] = new Sp_Ctrl[MaxCount];
	private MAP map;
	private MAPDATA mapdata;
	private int Current_Data[];// 存储当前地图数据;
	private Sp_Ctrl zidan[] = new Sp_Ctrl[60];
	private int Distance_X = 64;
	private int Distance_Y = 32;
	private int WINDOWS_X_0 = Constant.WINDOWS_X_0;
	private int WINDOWS_Y_0 = 112;
	
	private Ball ball2;
	private Game_Ctrl ctrl;
	private Hit_Boom boom2; // 发射类
	/**
	 * Vertical offset added to every drawn y. It runs from 0 down to -960.
	 */
	private int Current_Position;
	private MyAnimation animation;

	private Sp_Ctrl Boom;// 炮台
	private int Score;//分数
	private int Life;//剩余命数

	public boolean flag;

	public Over_Data(Ball ball2, Hit_Boom boom2, MAP map, MyAnimation animation,Game_Ctrl ctrl) {
		ball[0] = new Sp_Ctrl();
		ball[1] = new Sp_Ctrl();
		ball[2] = new Sp_Ctrl();
		Boom = new Sp_Ctrl();
		for (int i = 0; i < baowu.length; i++) {
			baowu[i] = new Sp_Ctrl();
		}
		mapdata = new MAPDATA();
		Current_Data = new int[MAPDATA.heigth * MAPDATA.width];
		for (int i = 0; i < zidan.length; i++)
			zidan[i] = new Sp_Ctrl();
		this.ball2 = ball2;
		this.boom2 = boom2;
		this.map = map;
		this.ctrl = ctrl;
		this.animation = animation;
		Init();

	}
	public void Init() {
		Current_Position = 0;
		flag = false;
	}

	/* 动画移动 */
	public boolean Move()
	{
		if(flag)
		{
			// Starting from 0 and falling 10 per call, the 97th call would reach -970, so the
			// value is clamped to -960 and the method reports that the slide is done.
			Current_Position-=10;
			if(Current_Position<-960)
			{
				Current_Position = -960;
				return true;
			}
		}
		return false;
		
	}
	public void SetData()
	{
			flag = true;
			Current_Position = 0;
			// Used only as bounds for the copies; none of the copies is set moving here.
			Rect rect = new Rect(48, 880, 1232, 100);
			int type = 0;
			
			for(int i=0;i<3;i++)
			{
				if(ball2.ball[i].State)
				{
					// A ball whose type is neither 1 nor 2 reuses the sprite chosen for the
					// previous ball in this loop, or 0 for the first ball.
					if (ball2.ball[i].type == 1)
						type =Constant.SP_NUM.BALL;
					else if (ball2.ball[i].type == 2)
						type = Constant.SP_NUM.FIRE_BALL;
					
					ball[i].SetData(type, 0, (int)ball2.ball[i].x, (int)ball2.ball[i].y, rect);
				} else
					ball[i].Init();
			}
			Boom.SetData(Constant.SP_NUM.Hit_Boom, 0, boom2.x, boom2.y, rect);
			for (int i = 0; i < baowu.length; i++)
				if (animation.baowu[i].state == true) {
					// Treasures keep their current frame so the snapshot shows them as they were.
					// All other copies start at frame 0.
					baowu[i].SetData(animation.baowu[i].sp_num, animation.baowu[i].frame,
							animation.baowu[i].x, animation.baowu[i].y, rect);
				} else
					baowu[i].Init();
			//地图
			for (int i = 0; i < Current_Data.length; i++)
				Current_Data[i] = map.GetCurrent_Data()[i];
			//子弹
			for (int i = 0; i < zidan.length; i++) {
				if (boom2.zidan[i].state) {
					zidan[i].SetData(Constant.SP_NUM.ZIDAN, 0, boom2.zidan[i].x,
							boom2.zidan[i].y, rect);
				} else
					zidan[i].Init();
			}
			// Score and lives are held as plain numbers, so later game changes don't alter the
			// frozen display.
			Score = ctrl.Score;
			Life =  ctrl.Life;

	}
	public void Disp(GL10 gl)
	{
		if(flag)
		{
			// Layers are drawn in call order, from the background through to the digits.
			Disp_BJ(gl);//背景
			Disp_Boom(gl);//炮台
			Disp_Map(gl);//地图
			Disp_Ball(gl);//小球
			Disp_Baowu(gl);//宝物
			Disp_Zidan(gl);//子弹
			Disp_Score(gl);//分数
			Disp_Life(gl);//得命
		}
		
	}
	

	
	/*****************************************************************************
	 * @功能 显示子弹
	 */
	private void Disp_Zidan(GL10 gl) {
			for (int j = 0; j < zidan.length; j++) {
				/* 显示子弹 */
				zidan[j].Disp_Sp(gl, Current_Position);
			}
	}
	/*****************************************************************************
	 * @功能 显示炮台
	 */
	private void Disp_Boom(GL10 gl) {
		Boom.Disp_Sp(gl, Current_Position);
	}
	
	/*****************************************************************************
	 * @功能 显示宝物
	 */
	private void Disp_Baowu(GL10 gl) {
			for (int i = 0; i < baowu.length; i++) {
				baowu[i].Disp_Sp(gl, Current_Position);
			}
	}
	
	/*****************************************************************************
	 * @功能 显示小球
	 */
	private void Disp_Ball(GL10 gl) {
			for (int i = 0; i < 3; i++) {
				ball[i].Disp_Sp(gl, Current_Position);
			}
	}
	
	/*****************************************************************************
	 * @功能 显示背景图片
	 */
    private void Disp_BJ(GL10 gl)
	{
		int index = Constant.SP_NUM.BJ;
		Res.Sprite sp = Res.Sp.get(index);
		sp.y = Current_Position;
		SetWH(sp);
		sp.flag = 0;
		Res.Draw(gl, index);		
		    
	}
    private void Disp_Score(GL10 gl)
	{
		int index = Constant.SP_NUM.Sz;
		Res.Sprite sp = Res.Sp.get(index);
		sp.flag = 0;
		int Num = Score;
		int len = String.valueOf(Num).length();// 获取数值长度
		int end, start;
		for (int i = 0; i < len; i++) {// 显示各位

			// Picks digit i counting from the left. For Score 305, len is 3: i=0 gives 305 % 1000
			// / 100 = 3, i=1 gives 0, and i=2 gives 5.
			end = (int) Math.pow(10, (len - i));// 求10的次方
			start = (int) Math.pow(10, (len - i - 1));// 求10的次方
			int index1 = (Num % end / start);
			// Digits are 23 apart and centered on x 946. Three digits land at 912, 935 and 958.
			sp.x = (946 + i * 23)-(len*23)/2;
			sp.y = 16+Current_Position;
			sp.frame = index1;
			SetWH(sp);
			Res.Draw(gl, index);
		}
	}
    private void Disp_Life(GL10 gl)
	{
		int index = Constant.SP_NUM.Sz;
		Res.Sprite sp = Res.Sp.get(index);
		sp.flag = 0;
		int Num = Life;
		int len = String.valueOf(Num).length();// 获取数值长度
		int end, start;
		for (int i = 0; i < len; i++) {// 显示各位

			end = (int) Math.pow(10, (len - i));// 求10的次方
			start = (int) Math.pow(10, (len - i - 1));// 求10的次方
			int index1 = (Num % end / start);
			// Uses the same digit layout as the score, centered on x 198.
			sp.x = (198 + i * 23)-(len*23)/2;
			sp.y = 16+Current_Position;
			sp.frame = index1;
			SetWH(sp);
			Res.Draw(gl, index);
		}
	}
	
	/*****************************************************************************
	 * @功能 显示地图
	 */
	public void Disp_Map(GL10 gl) {
		int index = Constant.SP_NUM.MAP;
		// Returns without drawing when the sprite list has no entry at the map index.
		if (index >= Res.Sp.size())
			return;
		Res.Sprite sp = Res.Sp.get(index);
		for (int i = 0; i < MAPDATA.heigth; i++) {
			for (int j = 0; j < MAPDATA.width; j++) {
				sp.x = WINDOWS_X_0 + Distance_X * j;
				// Row 0 sits at y 960-112=848 and each later row sits 32 lower. Each column step
				// moves 64 to the right, and each cell's frame is its stored map value.
				sp.y = 960
						- (WINDOWS_Y_0 + Distance_Y * i)+Current_Position;
				sp.frame = Current_Data[i * MAPDATA.width + j];
				sp.flag = 0;// 不增加移动的逻辑，所以不用
				SetWH(sp);
				Res.Draw(gl, index);
			}
		}
	}
	/**
	 * Sets the draw size to twice the absolute crop width and height stored at indices 2 and 3 of
	 * the current frame's rect entry.
	 */
	private void SetWH(Res.Sprite sp)
	{
		int area_width = sp.rect.get(sp.frame)[2];// 裁剪宽度x
		int area_height = sp.rect.get(sp.frame)[3];// 裁剪高度y
		if (area_width < 0)
			area_width = -area_width;
		if (area_height < 0)
			area_height = -area_height;
		sp.height = area_height * 2;// 乘2更清晰
		sp.width = area_width * 2;

	}

	
}
