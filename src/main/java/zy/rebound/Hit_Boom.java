/*
 * Moves the Hit_Boom sprite along the top of the field and bounces the three balls off it. Main
 * runs Run once per frame, which falls through three steps: it refreshes Hit_Point's predicted
 * landing points and reports the highest to Touch, follows the camera hand position, then fires
 * and moves bullets and tests the baowu sprite and the balls. Check_Hit calls Move first, so the
 * lock on a rising ball and the clamp to the screen are applied before any collision test. The
 * inner Feiji_Data shares the outer frame and animation, and raises zidan_flag on a timer that
 * ZIDAN_Move turns into two bullets.
 */
package zy.rebound;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;
import mb.vmg.Touch;

import zy.contentprovider.CameraData_Set;

public class Hit_Boom
{
	public int x;/* 坐标，相对于绘制buffer */
	public int y;
	private int Hand_x;
	/**
	 * Pool of bullet controllers; a slot is in use while its state is true, and GetZidanIds hands
	 * out the first free one.
	 */
	public Sp_Ctrl zidan[] = new Sp_Ctrl[60];
	private int state;
	private int Run_State;
	/**
	 * Sprite frame for Disp_Boom: 1 normally, 0 while Feiji_Data is running.
	 */
	private int frame;
	
	private final int INIT = 1;
	private final int RUN = 2;
	private final int OVER = 3;
	private final int GET_PS = 4;
	private final int FEIJI_MOVE = 5;
	private final int ZIDAN_MOVE = 6;
	private final int BOOM_CHECK = 7;
	private final int SET_ZIDAN = 8;
	private final int SET_FEIJI = 9;
	
	private MyAnimation animation;
	
	private int Lock_num;
	private boolean Lock_flag = false;
	public boolean flag = false;/* 显示标志 */
	
	private int MoveLock_Num;
	private int MoveLock_StartX;
	private boolean MoveLock_flag = false;
	private boolean MoveLock_flag1 = false;
	
	private int time_flag;
	private Constant constant;
	public Feiji_Data feiji;
	private Hit_Point hit_Point;
	private Ball ball;
	private CameraData_Set cameraData;
	
	public Hit_Boom(Context context, MyAnimation animation,Ball ball)
	{
		constant = Constant.GetConstant();
		feiji = new Feiji_Data();
		hit_Point = new Hit_Point(ball);
		this.cameraData = new CameraData_Set(context);
		for(int i=0;i<zidan.length;i++)
			zidan[i] = new Sp_Ctrl();
		// Init touches neither ball nor animation, so calling it before they are assigned is
		// harmless.
		Init();
		this.ball = ball;
		this.animation = animation;
	}
	
	public void Init()
	{
		x = 512;
		y = 116;
		Hand_x = x;
		state = INIT;
		
		frame = 1;
		time_flag = 0;
		
		flag = true;
		
		MoveLock_flag = false;
		MoveLock_flag1 = false;
		// -1 means no ball index is locked.
		MoveLock_Num = -1;
		
		Lock_flag = false;
		Lock_num = -1;
		
		MoveLock_StartX = 0;
		for(int i=0;i<zidan.length;i++)
			zidan[i].Init();
		feiji.Init();
	}
	
	public void Disp_All(GL10 gl, int Current_Position)
	{
		Disp_Boom(gl, Current_Position);
		Disp_Zidan(gl, Current_Position);
	}
	
	public void Main(Ball ball)
	{
		switch (state)
		{
			case (INIT):
				// INIT only arms the sub-state machine; the first real update happens on the next
				// Main call.
				Run_State = GET_PS;
				state = RUN;
				break;
			case (RUN):
				Run(ball);
				break;
			case (OVER):
				break;
			default:
				break;
		}
	}
	
	public void Run(Ball ball)
	{
		switch (Run_State)
		{
			// GET_PS and ZIDAN_MOVE have no break, so every Run call performs all three steps in
			// order and ends back at GET_PS.
			case (GET_PS):
				int reboundx = 0;
				int reboundy = 960;
				hit_Point.SetPoint();
				// Of the balls with a valid landing point, takes the one with the smallest y below
				// 960; if none qualify, Touch.Rebound_x gets 0.
				for(int i=0;i<3;i++)
					if(hit_Point.P_data[i].state)
						if(ball.ball[i].y<reboundy)
						{
							reboundx = (int)ball.ball[i].x;
							reboundy = (int)ball.ball[i].y;
						}
				Touch.Rebound_x = reboundx;
				
				if(Touch.HandFlag)
				{
					// The camera hand position overrides x here, before Move_Lock and the clamp
					// run inside Check_Hit.
					GetPosition(cameraData.getHandX());
				}
				Run_State = ZIDAN_MOVE;
			case (ZIDAN_MOVE):
				ZIDAN_Move();
				Run_State = BOOM_CHECK;
			case (BOOM_CHECK):
				Check_Hit_Baowu(animation.baowu[0]);
				Check_Hit(ball);
				Run_State = GET_PS;
				break;
			default:
				break;
		}
	}
	
	public boolean Boom_Dispear()
	{
		return (true);
	}
	
	/* 碰撞后锁定 */
	public void Move_Lock()
	{
		if (MoveLock_flag)/* 飞机移动锁定 */
		{
			// The lock ends once the ball leaves the band above 160 or its angle is 180 or less.
			if ((ball.ball[MoveLock_Num].y < 160) || (ball.ball[MoveLock_Num].Angle < 180))
			{
				MoveLock_flag = false;
				MoveLock_flag1 = false;
				MoveLock_Num = -1;
				MoveLock_StartX = 0;
			}
		}
		if (!MoveLock_flag)/* 碰撞检测，如能锁屏，则锁屏 */
		{
			// If several balls qualify, the last index wins.
			for(int i=0;i<3;i++)
				if ((ball.ball[i].State) 
						&& (ball.ball[i].y < 280) && (ball.ball[i].y > 160) && (ball.ball[i].Angle > 180)
						&& ((ball.ball[i].x + ball.ball[i].radius - x) > 42)
						&& ((ball.ball[i].x + ball.ball[i].radius - x) < 210))
				{
					MoveLock_flag = true;
					MoveLock_Num = i;
				}
		}
		if (MoveLock_flag)/* 锁定后，将飞机移动到火球当前位置 */
		{
			if(!MoveLock_flag1)/* 防止开始移动时，点击位置超出 */
			{
				// First pulls x so the ball's right edge sits inside 42..210 of it; once the edge
				// reaches 82..170, the ball's offset is frozen and x then tracks ball.x. Example:
				// x=300, ball.x+radius=330 gives 30, so x becomes 288.
				if(ball.ball[MoveLock_Num].x + ball.ball[MoveLock_Num].radius - x < 42)
					x = (int) (ball.ball[MoveLock_Num].x + ball.ball[MoveLock_Num].radius - 42);
				else if(ball.ball[MoveLock_Num].x + ball.ball[MoveLock_Num].radius - x > 210)
					x = (int) (ball.ball[MoveLock_Num].x + ball.ball[MoveLock_Num].radius - 210);
				if(((ball.ball[MoveLock_Num].x + ball.ball[MoveLock_Num].radius - x) > 82)
					&&((ball.ball[MoveLock_Num].x + ball.ball[MoveLock_Num].radius - x) < 170))
				{
					MoveLock_StartX = (int) (ball.ball[MoveLock_Num].x - x);
					MoveLock_flag1 = true;
				}
			}
			if(MoveLock_flag1)
				x = (int) (ball.ball[MoveLock_Num].x - MoveLock_StartX);
		}
	}
	
	public void LockPoint()/* 锁定附近的点 */
	{
		hit_Point.SetPoint();
		
		if (Lock_num >= 0)/* 判断锁定的点是否有效 */
			if ((hit_Point.P_data[Lock_num].state != true))
			{
				Lock_flag = false;
				Lock_num = -1;
			}
		if (!Lock_flag)/* 碰撞检测，如能锁屏，则锁屏 */
		{
			for(int i=0;i<3;i++)
				if ((hit_Point.P_data[i].state) && ((hit_Point.P_data[i].x - x) > -22)
						&& ((hit_Point.P_data[i].x - x) < 282))
				{
					Lock_flag = true;
					Lock_num = i;
				}
		}
		if (Lock_flag)/* 锁定后，将飞机移动到火球当前位置 */
		{
			// While locked, x moves only when the point is at most 42 or at least 218 from it,
			// pinning the point at 42 or 218. The lock drops when the hand is 480 or more away.
			if ((hit_Point.P_data[Lock_num].x - x) <= 42) /* 防止瞬移 */
			{
				if (((Hand_x - hit_Point.P_data[Lock_num].x) < Constant.Lock_Distance)
						&& (hit_Point.P_data[Lock_num].x - x) < 42)
				{
					x = hit_Point.P_data[Lock_num].x - 42;
				}
				else
				{
					Lock_flag = false;
					Lock_num = -1;
				}
			}
			else if ((hit_Point.P_data[Lock_num].x - x) >= 218)
			{
				if (((hit_Point.P_data[Lock_num].x - Hand_x) < Constant.Lock_Distance)
						&& (hit_Point.P_data[Lock_num].x - x) > 218)
				{
					x = hit_Point.P_data[Lock_num].x - 218;
				}
				else
				{
					Lock_flag = false;
					Lock_num = -1;
				}
			}
		}
	}
	
	public void GetPosition(int x)
	{
		// Shifts the hand x left by 128 and records it as Hand_x, the reference LockPoint measures
		// lock distance from.
		this.x = x - 128;
		Hand_x = this.x;
	}
	
	public void Move()
	{
		Move_Lock();
		if (x < 0)
			x = 0;
		// Keeps x within 0..1014.
		if (x > 1014)
			x = 1014;
	}
	
	private void ZIDAN_Move()
	{
		if (feiji.zidan_flag)
		{
			animation.musicPlay.Play_Music(Constant.Music_NUM.Shot, false);
			Point pt = new Point();
			// Two bullets start 64 below y, at offsets 50 and 170 from x.
			pt.x = x + 50;
			pt.y = y + 64;
			SetZidan(pt);
			pt.x = x + 170;
			pt.y = y + 64;
			SetZidan(pt);
			feiji.zidan_flag = false;
		}
		feiji.Move(x);
		for(int i=0;i<zidan.length;i++)
			if(zidan[i].state)
				zidan[i].Run();
	}
	
	public void SetZidan(Point pt)
	{
		int ids = GetZidanIds();
		Rect rect = new Rect(48, 880, 1232, 100);
		zidan[ids].SetData(Constant.SP_NUM.ZIDAN, 0, pt.x, pt.y, rect);
		zidan[ids].SetMove(0, Constant.Zidan_Speed, 1);
		zidan[ids].MoveStart(true);
	}
	
	public int GetZidanIds()
	{
		int i;
		for (i = 0;i < zidan.length;i++)
		{
			if (!zidan[i].state)
			{
				return i;
			}
		}
		return -1;
	}
	
	public void Start_feiji()
	{
		animation.feiji_flag = true;
		feiji.Start();
	}
	
	public void Disp_Zidan(GL10 gl, int Current_Position)
	{
		for(int i=0;i<zidan.length;i++)
			Disp_Sp(gl, zidan[i], Current_Position);
	}
	
	public void Disp_Boom(GL10 gl, int Current_Position)
	{
		if (flag)
		{
			int sp_num = Constant.SP_NUM.Hit_Boom;
			Res.Sprite sp = Res.Sp.get(sp_num);
			SetWH(sp);/* 设置显示的宽，高 */
			sp.flag = 0;
			sp.frame = frame;
			sp.x = x;
			sp.y = y + Current_Position + 44;
			Res.Draw(gl, sp_num);/* 调用函数，显示 */
		}
	}
	
	public void Check_Hit_Baowu(Sp_Ctrl baowu)
	{
		if(baowu.state)
			if((baowu.x-x+96)>42)
				if((baowu.x-x)<218)
					if(baowu.y>=84&&baowu.y<=180)
						animation.getTreasure = true;
					else
					{
						Rect rect0 = new Rect(baowu.x, baowu.y+48*2, baowu.x+48*2, baowu.y);
						if(CameraData_Set.CheckIntersection(rect0)>0)
						{
							animation.getTreasure = true;
						}
					}
	}
	
	public int Check_Hit(Ball ball)
	{
		Move();
		// Replays the ball's next frame in Speed sub-steps from fx,fy, so a fast ball cannot skip
		// the thin 160..181 band between frames.
		for (int i = 0;i != 3;i++)
			if (ball.ball[i].State)
			{
				double ball_x = ball.ball[i].fx;
				double ball_y = ball.ball[i].fy;
				for(int j=0;j<ball.ball[i].Speed;j++)
				{
					ball_x += ball.ball[i].Speed_x;
					ball_y += ball.ball[i].Speed_y;
					if ((ball.ball[i].radius + ball_x - x) > 42
						&& (ball.ball[i].radius + ball_x - x) < 218
							&& ball_y >= 160 && ball_y <= 181
							&& ball.ball[i].Angle > 180 && ball.ball[i].Angle < 360)
					{
						animation.musicPlay.Play_Music(Constant.Music_NUM.Hit_Boom, false);
						ball.ball[i].x = ball_x;
						ball.ball[i].y = ball_y;
						// Maps the hit position to roughly -50..50: the right edge at 130 from x
						// gives 0, at 42 gives -50, at 218 gives 50.
						int percent = (int) (100 * (ball.ball[i].radius + ball_x - x - 42 - 88) / 176);
						ball.ball[i].B_Rebound(90, percent);
						return 0;
					}
				}
			}
		// The result is always 0, whether or not a ball was hit.
		return 0;
	}
	
	private void SetWH(Res.Sprite sp)
	{
		// Uses the absolute values of entries 2 and 3 of the current frame's rect, doubled; for
		// example -30 and 20 give width 60, height 40.
		int top = sp.rect.get(sp.frame)[2];
		int bottom = sp.rect.get(sp.frame)[3];
		int width = top < 0 ? -top : top;
		int height = bottom < 0 ? -bottom : bottom;
		sp.height = height*2;
		sp.width = width*2;
	}
	
	private void Disp_Sp(GL10 gl, Sp_Ctrl sp_Ctrl , int Current_Position)
	{
		if (sp_Ctrl.state)
		{
			int sp_num = sp_Ctrl.sp_num;
			// Sprite numbers outside Res.Sp are skipped, not drawn.
			if (sp_num < Res.Sp.size())
			{
				Res.Sprite sp = Res.Sp.get(sp_num);
				sp.x = sp_Ctrl.x;
				sp.y = sp_Ctrl.y + Current_Position;
				sp.frame = sp_Ctrl.frame;
				sp.flag = 0;
				SetWH(sp);/* 设置显示的宽，高 */
				Res.Draw(gl, sp_num);
			}
		}
	}
	
	public class Feiji_Data
	{
		public int x;
		public boolean zidan_flag;
		public boolean flag;
		public int zidan_time;
		private int time_flag;
		
		private Feiji_Data()
		{
			Init();
		}
		
		public void Init()
		{
			flag = false;
			time_flag = 0;
			zidan_time = 0;
			x = 640;
			zidan_flag = false;
		}
		
		public void Start()
		{
			flag = true;
			time_flag = Constant.Feiji_Time;
			// Writes the outer frame, switching Disp_Boom to frame 0 while active.
			frame = 0;
		}
		
		public void Move(int x)
		{
			if (flag)
			{
				this.x = x - 42;
				// zidan_time counts 20 down to 0, so a shot is raised every 21 calls; after
				// time_flag shots it resets, restores frame 1 and clears animation.feiji_flag.
				if (zidan_time <= 0)
				{
					if (time_flag > 0)
					{
						zidan_time = 20;
						zidan_flag = true;
						time_flag--;
					}
					else
					{
						Init();
						frame = 1;
						animation.feiji_flag = false;
					}
				}
				else
				zidan_time--;
			}
		}
	}
}
