/*
 * Runs up to three balls, each a Ball_Data with a position, its previous position, a unit
 * direction built from an angle in degrees, and a speed multiplier. Each frame, Move applies the
 * shared speed mode and advances each live ball. Reaching the low-y edge removes a ball; the other
 * three edges reflect it. Move returns true once ball_sum drops to zero. The To_* methods change
 * the speed mode or the number and kind of balls, SetPosition restarts with one ball, and
 * Disp_Ball draws every live ball shifted by a scroll offset.
 */
package zy.rebound;

import android.content.Context;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class Ball {
	/**
	 * As an inner class, each Ball_Data reads the enclosing Ball's bounds, speeds, ball_sum and
	 * music player, and Hit_Boundary changes ball_sum, so it only works through its Ball.
	 */
	public class Ball_Data {
		public int Speed, type; // 速度值，类型，破坏时候有用
		public boolean State; // 存在状态
		public double Angle; // 角度角度用来计算反向角等
		public double Speed_x, Speed_y; // 速度分量
		/**
		 * x and y are the corner nearest the origin, and the far-edge checks add 2*radius = 40.
		 */
		public int radius = 20;
		public double x, y; // 位置场
		public double fx, fy; // 上一帧的位置，上下左右反弹的时候检查上一帧位置用的

		public Ball_Data() {
			Init();
		}

		public void Init() // 初始化数据
		{
			State = false;
			Speed_x = 0;
			Speed_y = 0;
			Angle = 0;
			Speed = Normal_Speed;
			type = 0;
			x = 640;
			y = Constant.START_Y;
			fx = x;
			fy = y;
		}

		/**
		 * Every field is copied except radius, which keeps its default of 20 in the new object.
		 */
		public Ball_Data Clone() {
			Ball_Data n = new Ball_Data();
			n.State = this.State;
			n.type = this.type;
			n.x = this.x;
			n.y = this.y;
			n.fx = this.fx;
			n.fy = this.fy;
			n.Speed_x = this.Speed_x;
			n.Speed_y = this.Speed_y;
			n.Speed = this.Speed;
			n.Angle = this.Angle;
			return n;
		}

		public boolean Move() // 小球移动
		{
			boolean flag = false;
			if (State) {
				fx = x;
				fy = y;
				// Speed_x and Speed_y are the cosine and sine of Angle, so each step moves Speed
				// pixels. At speed 7 and 45 degrees, that is about 4.95 on each axis.
				x += Speed_x * Speed;
				y += Speed_y * Speed;
				if (x <= Screen_X_0) // 左边检测
				{
					// Clamping to the wall before the bounce starts the next step inside the play
					// area.
					x = Screen_X_0;
					if (this.Hit_Boundary(1)) // 碰边函数
						flag = true;
				} else if (x + radius * 2 >= Screen_X_1) {
					x = Screen_X_1 - radius * 2;
					if (this.Hit_Boundary(3)) // 碰边函数
						flag = true;
				}
				if (y <= Screen_Y_0) // 上下检测
				{
					y = Screen_Y_0;
					if (this.Hit_Boundary(4)) // 碰边函数
						flag = true;
				} else if (y + radius * 2 >= Screen_Y_1) {
					y = Screen_Y_1 - radius * 2;
					if (this.Hit_Boundary(2)) // 碰边函数
						flag = true;
				}
			}
			return flag;
		}

		/**
		 * Reflects the ball off a surface at S_Angle. For a nonzero Type it then swaps in a random
		 * angle: 110 to 150 if above 90, 30 to 70 if below, and exactly 90 is kept.
		 */
		public void B_Rebound(double S_Angle, int Type) // 板子球类反弹
		{
			Angle = Rebound(S_Angle, Angle);
			Angle = Angle_Offset(Angle, Type);
			Log.d("Angle", Angle+"");
			Speed_y = Math.sin((Angle) / 180 * Math.PI);
			Speed_x = Math.cos((Angle) / 180 * Math.PI);
		}

		public void B_Rebound(double S_Angle) // 碰方块的时候的反弹计算
		{
			Angle = Rebound(S_Angle, Angle);
			Speed_y = Math.sin((Angle) / 180 * Math.PI);
			Speed_x = Math.cos((Angle) / 180 * Math.PI);
		}

		public boolean Hit_Boundary(int n) // 碰边处理，1-3 反弹，4 则球消失，没有球时返回 true
		{
			// A sound plays only for the three bouncing edges, not when a ball is lost.
			if ((n >= 1) && (n <= 3))
				musicPlay.Play_Music(Constant.Music_NUM.Hit_Boom, false);
			switch (n) {
			case 1:
				Angle = Rebound(0, Angle); // 碰左边，见后面的角度计算
				Speed_y = Math.sin((Angle) / 180 * Math.PI);
				Speed_x = Math.cos((Angle) / 180 * Math.PI);
				break;
			case 2:
				Angle = Rebound(270, Angle);
				Speed_y = Math.sin((Angle) / 180 * Math.PI);
				Speed_x = Math.cos((Angle) / 180 * Math.PI);
				break;
			case 3:
				Angle = Rebound(180, Angle);
				Speed_y = Math.sin((Angle) / 180 * Math.PI);
				Speed_x = Math.cos((Angle) / 180 * Math.PI);
				break;
			case 4:
				// Init clears State, so the ball stops moving and drawing until it is revived.
				Init();
				ball_sum--;
				if (ball_sum <= 0)
					return true;
			}
			return false;
		}
	}
	
	/**
	 * Three fixed slots, and a slot is in play only while its State is true.
	 */
	public Ball_Data ball[] = new Ball_Data[3];
	/**
	 * Speed mode read by Move each frame: 1 is normal, 2 is slow and 3 is quick.
	 */
	public int state;

	public int baowutype;
	/**
	 * Frames left before Move forces the normal speed mode back.
	 */
	private int speed_stay_time;

	private int Screen_X_0 = Constant.WINDOWS_X_0;
	private int Screen_X_1 = 1232; 
	private int Screen_Y_0 = 80;
	private int Screen_Y_1 = 880;

	private int Normal_Speed = 7;
	/**
	 * Integer division, so slow speed is 3 and quick speed is 14.
	 */
	private int Snow_Speed = Normal_Speed / 2;
	private int Quick_Speed = Normal_Speed * 2;

	/**
	 * Count of live balls. Move reports the loss of every ball when it reaches 0.
	 */
	private int ball_sum = 0;

	private Constant constant;
	private MusicPlay musicPlay;

	public Ball(Context context) {
		ball[0] = new Ball_Data();
		ball[1] = new Ball_Data();
		ball[2] = new Ball_Data();
		Init();
		musicPlay = new MusicPlay(context);
		constant = Constant.GetConstant();
	}

	public void Init() // 初始化全部数据
	{
		state = 0;
		speed_stay_time = 0;
		ball_sum = 0;
		ball[0].Init();
		ball[1].Init();
		ball[2].Init();
	}

	/**
	 * Returns 180 + 2i - r wrapped into 0..360, where 360 itself can come back; this mirrors
	 * direction r across a surface at angle i. For example, r = 135 with i = 0 gives a = 90, then
	 * 135 - 90 = 45, which flips x. r = 45 with i = 270 gives 315, which flips y.
	 */
	private double Rebound(double i, double r) // 反弹函数
	{
		double a = 2.0 * r - 180.0 - 2.0 * i;
		boolean ff = true;
		while (ff) {
			if (a > 360.0)
				a -= 360.0;
			else if (a < 0)
				a += 360;
			else
				ff = false;
		}
		a = r - a;
		ff = true;
		while (ff) {
			if (a > 360.0)
				a -= 360.0;
			else if (a < 0)
				a += 360;
			else
				ff = false;
		}
		return a;
	}

	private double Angle_Offset(double i, int n) {
		if (n == 0)
			return i;
		// Both random ranges stay on the same side of 90 as the incoming angle.
		if (i > 90) {
			i = 110.0 + 40.0 * Math.random();
		} else if (i < 90) {
			i = 30.0 + 40.0 * Math.random();
		}
		return i;
	}

	public boolean Move() // 每次刷新时候调用的函数
	{
		// While the timer runs it only counts down. At 0, every frame resets the mode to normal.
		if (speed_stay_time != 0)
			speed_stay_time--;
		else {
			state = 1;
			ball[0].Speed = Normal_Speed;
			ball[1].Speed = Normal_Speed;
			ball[2].Speed = Normal_Speed;
		}
		if (state == 3) {
			ball[0].Speed = Quick_Speed;
			ball[1].Speed = Quick_Speed;
			ball[2].Speed = Quick_Speed;
		} else if (state == 1) {
			ball[0].Speed = Normal_Speed;
			ball[1].Speed = Normal_Speed;
			ball[2].Speed = Normal_Speed;
		} else if (state == 2) {
			ball[0].Speed = Snow_Speed;
			ball[1].Speed = Snow_Speed;
			ball[2].Speed = Snow_Speed;
		}

		// Returns as soon as one ball reports that none are left, so later balls skip that frame.
		for (int i = 0; i < 3; i++) {
			if (ball[i].State)
				if (ball[i].Move())
					return true;
		}
		return false;
	}

	/**
	 * state goes 3 to 1, 1 to 2, and 2 stays 2, once; each live ball takes the new speed.
	 */
	public void To_Snow() // 变成慢速,第一状态变为慢速，慢速变第二，快速变第一那样
	{
		speed_stay_time = Constant.Speed_StayTime;
		int old = state;
		for (int i = 0; i < 3; i++) {
			if (ball[i].State) {
				if (old == 3) {
					state = 1;
					ball[i].Speed = Normal_Speed;
				} else if (old == 2) {
					state = 2;
					ball[i].Speed = Snow_Speed;
				} else if (old == 1) {
					state = 2;
					ball[i].Speed = Snow_Speed;
				}
			}

		}

	}

	/**
	 * Mode goes from 1 to 3 and from 2 to 1, and 3 stays 3. The mode changes only if some ball is
	 * live, but the 600-frame timer always restarts.
	 */
	public void To_Quick() // 变成快速,第一状态变为快速，慢速变第二，快速变第一那样
	{
		speed_stay_time = Constant.Speed_StayTime;
		int old = state;
		for (int i = 0; i < 3; i++) {
			if (ball[i].State) {
				if (old == 3) {
					state = 3;
					ball[i].Speed = Quick_Speed;
				} else if (old == 2) {
					state = 1;
					ball[i].Speed = Normal_Speed;
				} else if (old == 1) {
					state = 3;
					ball[i].Speed = Quick_Speed;
				}
			}
		}
	}

	/**
	 * Keeps the first live ball as type 2 and turns the others off; ball_sum is set to 1 to match.
	 */
	public void To_Fire() // 变成一个火焰球
	{
		state = 1;
		ball_sum = 1;
		baowutype = 1;
		boolean flag = true;
		for (int i = 0; i < 3; i++) {
			if (ball[i].State) {
				ball[i].Speed = Normal_Speed;
				if (flag) {
					ball[i].type = 2;
					flag = false;
				} else {
					ball[i].State = false;
				}
			}
		}
	}

	public void To_Normal() // 普通状态还原成一个普通球
	{
		state = 1;
		ball_sum = 1;
		baowutype = 0;
		boolean flag = true;
		for (int i = 0; i < 3; i++) {
			ball[i].Speed = Normal_Speed;
			if (ball[i].State) {
				if (flag) {
					ball[i].type = 1;
					flag = false;
				} else {
					ball[i].State = false;
				}
			}
		}
	}

	/**
	 * Keeps the first live ball (index 0 if none is live) and launches the next two slots, mod 3,
	 * at 45 and 135 degrees from the x and y they currently hold. For example, if ball 1 is live,
	 * balls 2 and 0 are launched.
	 */
	public void To_Ball3() // 分成3球状态
	{
		state = 1;
		ball_sum = 3;
		baowutype = 2;
		boolean flag = true;
		int P_flag = 0;
		for (int i = 0; i < 3; i++) {
			ball[i].Speed = Normal_Speed;
			if (ball[i].State) {
				if (flag) {
					ball[i].type = 1;
					flag = false;
					P_flag = i;
				} else {
					ball[i].State = false;
				}
			}
		}

		ball[(P_flag + 1) % 3].State = true;
		ball[(P_flag + 1) % 3].type = 1;
		ball[(P_flag + 1) % 3].Angle = 45;
		ball[(P_flag + 1) % 3].Speed_y = Math
				.sin((ball[(P_flag + 1) % 3].Angle) / 180 * Math.PI);
		ball[(P_flag + 1) % 3].Speed_x = Math
				.cos((ball[(P_flag + 1) % 3].Angle) / 180 * Math.PI);

		ball[(P_flag + 2) % 3].State = true;
		ball[(P_flag + 2) % 3].type = 1;
		ball[(P_flag + 2) % 3].Angle = 135;
		ball[(P_flag + 2) % 3].Speed_y = Math
				.sin((ball[(P_flag + 2) % 3].Angle) / 180 * Math.PI);
		ball[(P_flag + 2) % 3].Speed_x = Math
				.cos((ball[(P_flag + 2) % 3].Angle) / 180 * Math.PI);

	}

	/**
	 * Only ball 0 stays live, placed at B_x and START_Y. Its angle and velocity are not changed
	 * here.
	 */
	public void SetPosition(int B_x) // 设置位置
	{
		state = 1;
		ball_sum = 1;
		baowutype = 0;
		ball[0].State = true;
		ball[0].type = 1;
		ball[0].x = B_x;
		ball[0].y = Constant.START_Y;	
		ball[1].State = false;
		ball[2].State = false;
	}

	/**
	 * Only types 1 and 2 are drawn, and Current_Position shifts y. For example, ball y 300 with
	 * offset -100 draws at 200.
	 */
	public void Disp_Ball(GL10 gl, int Current_Position) {
		for (int i = 0; i < 3; i++)
			if (ball[i].State) {
				int n = 0;
				if (ball[i].type == 1) // 是否是普通球状态
				{
					n = constant.sp_Num.BALL;
					Res.Sprite Sprite = Res.Sp.get(n);
					Sprite.x = (int) (ball[i].x);
					Sprite.y = (int) (ball[i].y) + Current_Position;
					Sprite.flag = 0;
					SetWH(Sprite);
					Res.res.Draw(gl, n);
				} else if (ball[i].type == 2) // 是否是火焰球状态
				{
					n = constant.sp_Num.FIRE_BALL;
					Res.Sprite Sprite = Res.Sp.get(n);
					Sprite.x = (int) (ball[i].x);
					Sprite.y = (int) (ball[i].y) + Current_Position;
					Sprite.flag = 0;
					SetWH(Sprite);
					Res.res.Draw(gl, n);
				}
			}
	}

	public void Disp_All(GL10 gl, int Current_Position) // 刷新时候调用的函数
	{
		Disp_Ball(gl, Current_Position);
	}
	
	/**
	 * Uses the absolute values of entries 2 and 3 of the current frame's rect and doubles them, so
	 * a frame of 20 by -20 gives 40 by 40.
	 */
	private void SetWH(Res.Sprite Sprite) {
		int width, height;
		width = Sprite.rect.get(Sprite.frame)[2];
		height = Sprite.rect.get(Sprite.frame)[3];
		width = width < 0 ? -width : width;
		height = height < 0 ? -height : height;

		Sprite.height = height << 1;
		Sprite.width = width << 1;
	}	
}
