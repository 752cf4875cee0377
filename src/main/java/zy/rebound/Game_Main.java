/*
 * Runs one game session of a paddle-and-ball brick game driven by a frame loop: Game_Run advances
 * a top-level state machine on game_Ctrl.Game_State, and while in RUN, Run advances a second one
 * on GameRun_State. Both update the shared Ball, Hit_Boom paddle, MAP and MyAnimation objects
 * built in the constructor. Disp_All then draws from that state, with every sprite's y offset by
 * Current_Position, which scrolls the scene during level changes. After each update DisAble_All
 * sets every sprite's flag to 1, and each draw routine sets flag to 0 on the sprites it uses.
 */
package zy.rebound;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;
import mb.vmg.Touch;

import zy.contentprovider.CameraData_Set;

public class Game_Main {
	private Menu.startactivity starter;
	private Constant constant;
	private Ball ball;
	private Game_Ctrl game_Ctrl;
	private MAP map;
	private Hit_Boom boom;
	private int Current_Position;// 背景，竖屏实现

	/*
	 * 游戏状态，大切换 INIT初始化 READY就绪 RUN运行 OVER结束 START发射 TO_MENU到主菜单 LEVEL_CHANGE更换场景
	 * CHANGE_START关卡转换
	 */
	public static final int INIT = 1, READY = 2, RUN = 3, OVER = 4, START = 5,
			TO_FIRE = 6, TO_NORMAL = 7, TO_BALL3 = 8, LEVEL_CHANGE = 9,
			GAME_OVER = 10, CHANGE_START = 11, TO_MENU = 12;
	private int Game_Over_Zoom;
	private boolean Game_Over_flag;
	private int Game_Over_time;
	int hand_x = 640;
	int hand_flag = 1;
	private int time_flag0;// 自动发球计数
	private int level_time;
	private boolean level_flag;// 用于显示关卡
	private MyAnimation myAnimation;// 动画控制代码
	private Over_Data over_Data;
	private Sp_Data game_over;// game over标志
	private CameraData_Set cameraData;

	/**
	 * Position, timer, frame and zoom percentage for an overlay sprite; game_over uses it, with
	 * frame 0 after losing and 1 after passing the last level.
	 */
	public class Sp_Data {
		boolean flag = false;
		int x = 0, y = 0, time = 0;
		int frame;
		int zoom = 0;
	}

	/**
	 * 读取各种静态数据
	 * 
	 * @param _starter
	 *            该类有个StartActivity()函数，用于游戏结束切换场景
	 * @param context
	 */
	public Game_Main(Menu.startactivity _starter, Context context) {
		starter = _starter;
		constant = Constant.GetConstant();
		// game_Ctrl is built and initialised before the other objects because they receive it.
		game_Ctrl = new Game_Ctrl();
		cameraData = new CameraData_Set(context);
		game_Ctrl.Init();
		ball = new Ball(context);
		myAnimation = new MyAnimation(game_Ctrl, ball, context);
		map = new MAP(myAnimation, game_Ctrl);
		boom = new Hit_Boom(context, myAnimation, ball);
		over_Data = new Over_Data(ball, boom, map, myAnimation, game_Ctrl);
		game_over = new Sp_Data();
		time_flag0 = 0;
		level_time = 0;
		level_flag = false;
		Current_Position = Constant.Start_Poisition;
		Touch.BLOCK_SHADE_SIZE = 0;
		Touch.Rebound_flag = true;
		
	}

	/**
	 * 游戏退出处理
	 */
	public void exitGame() {
		// 销毁音乐资源
		myAnimation.musicPlay.Stop_Music();
	}

	/**
	 * 游戏的初始化
	 */
	public void Init() {
		game_Ctrl.Init();
		time_flag0 = 0;
		map.MapInit(game_Ctrl.Level);
		myAnimation.Init();
		ball.Init();
		boom.Init();

		// 小球初始位置在炮弹的中心
		ball.SetPosition(boom.x + 108);
		Current_Position = 0;
		game_over.flag = false;
		game_over.x = 172;
		game_over.y = 384;
		game_over.zoom = 0;
		game_over.frame = 0;
		// over_Stay_time is the TO_MENU delay counter and must start at zero for each session.
		over_Stay_time = 0;
		boom.flag = true;
		level_flag = true;//显示关卡
	}
/**
 * 游戏的主循环
 */
	public void Game_Run() {

		switch (game_Ctrl.Game_State) { // 显示不同的场景必要的初始化

		case INIT: // 游戏首次进入必要的初始化

			
			Init();
			// INIT lasts one frame: it starts the music and hands over to READY.
			myAnimation.musicPlay.Play_Music(Constant.Music_NUM.BJ, false);
			myAnimation.musicPlay.Play_Music(Constant.Music_NUM.Ready, false);
			game_Ctrl.Game_State = READY;
			game_Ctrl.GameRun_State = READY;
			break;
		
		case READY: //显示关卡
			// level_time counts frames; after 61 of them the level banner is hidden and play
			// starts.
			level_time++;
			if(level_time>60)
			{
				myAnimation.musicPlay.Play_Music(Constant.Music_NUM.Go, false);
				level_flag = false;
				game_over.flag = false;
				over_Data.flag = false;
				boom.flag = true;
				game_Ctrl.Game_State = RUN;
				game_Ctrl.GameRun_State = READY;
			}
			break;

		case RUN: //游戏主循环
			// 游戏结束
			if (Run()) {
				
				game_Ctrl.Game_State = GAME_OVER;
				game_Ctrl.GameRun_State = READY;
				game_over.frame = 0;
			}

			// 本关完成
			if (map.sum == 0) {
				game_Ctrl.Game_State = LEVEL_CHANGE;
				game_Ctrl.GameRun_State = READY;
				myAnimation.musicPlay.Play_Music(Constant.Music_NUM.Pass,
						false);
			}
			break;

		case LEVEL_CHANGE: //关卡转换存档
			game_Ctrl.Level++;
			// Passing level 30 ends the game with frame 1 of the over sprite instead of loading
			// another map.
			if (game_Ctrl.Level > 30) {
				game_over.frame = 1;
				game_Ctrl.Game_State = GAME_OVER;
				game_Ctrl.GameRun_State = READY;
				break;
			}
			
			over_Data.SetData();
			// The scene restarts at the start offset and scrolls down to 0 in CHANGE_START.
			Current_Position = Constant.Start_Poisition;
			time_flag0 = 0;
			level_time = 0;
			game_Ctrl.Score = 0;
			game_Ctrl.Up_Score = 0;

			map.MapInit(game_Ctrl.Level);
			myAnimation.Init();
			ball.Init();
			boom.Init();
			boom.flag = true;
			ball.SetPosition(boom.x + 108);
			game_Ctrl.Game_State = CHANGE_START;
			level_flag = true;
			break;
		case GAME_OVER:
			// Runs every frame of GAME_OVER; zoom grows by 5 from 0, so it reaches 100 after 20
			// frames, then 61 more frames pass before TO_MENU.
			myAnimation.Init();
			game_over.flag = true;
			
			if (game_over.zoom >= 100) {
				game_over.zoom = 100;
				game_over.time++;
				if (game_over.time > 60) {
					game_Ctrl.Game_State = TO_MENU;
					game_Ctrl.GameRun_State = READY;
				}
				break;
			}
			game_over.zoom += 5;
			
			break;
		case CHANGE_START: // 关卡转换
			// 竖屏向下翻转
			Current_Position -= 10;
			if (Current_Position <= 0) {
				Current_Position = 0;
			}
			
			// over_Data.Move() is evaluated first, so it advances on every frame even while the
			// scene is still scrolling.
			if (over_Data.Move() && Current_Position == 0) {
				myAnimation.musicPlay.Play_Music(Constant.Music_NUM.Ready,
						false);
				game_Ctrl.Game_State = READY;
				game_Ctrl.GameRun_State = READY;
			}
			break;
		case TO_MENU:
			
			myAnimation.musicPlay.Stop_Music();
			over_Stay_time++;
			if (over_Stay_time > 80) {
				// 100 matches no case, so later frames only move the bonus items and clear sprite
				// flags.
				game_Ctrl.Game_State = 100;
				starter.StartActivity();
			}

			break;
		}

		// 宝物移动
		myAnimation.BaowuMove(boom);
		// 将所有Sp设为不显示
		DisAble_All();
	}

	/**
	 * 游戏运行主过程
	 */
	public boolean Run() {

		switch (game_Ctrl.GameRun_State) {
		case READY:
			if (Touch.HandFlag) {
				// With a detected hand the paddle follows the camera's hand X position.
				boom.GetPosition(cameraData.getHandX());
			}
			ball.SetPosition(boom.x + 108);//将球吸附在溴电中心，跟随溴电移动

			// 计数满100次后自动发射
			time_flag0++;
			// If nothing launches the ball, it is launched after 100 frames: ball 0 gets type 1,
			// angle 45 and speed components from the sine and cosine of that angle in radians.
			if (time_flag0 >= 100) {
				time_flag0 = 0;
				ball.ball[0].State = true;
				ball.ball[0].type = 1;
				ball.ball[0].Angle = 45;
				ball.ball[0].Speed_y = Math.sin(ball.ball[0].Angle / 180 * Math.PI);
				ball.ball[0].Speed_x = Math.cos(ball.ball[0].Angle / 180 * Math.PI);
				game_Ctrl.GameRun_State = START;
			}

			break;
		case OVER: //游戏结束
			if (boom.Boom_Dispear()) //游戏炸毁处理，返回true就说明真完蛋了
				return true;
			break;
		case START: //小球状态处理
			// Losing a ball costs a life and returns to READY with the ball on the paddle; with no
			// lives left the paddle's destruction plays in OVER until Boom_Dispear reports it
			// finished.
			if (ball.Move()) {//计算小球的运动，返回true说明小球已掉下去
				// 若有生命
				if (game_Ctrl.Life > 0) {
					game_Ctrl.Life--;
					myAnimation.musicPlay.Play_Music(Constant.Music_NUM.Over,
							false);
					myAnimation.Init();

					game_Ctrl.GameRun_State = READY;

				} else //游戏结束
					game_Ctrl.GameRun_State = OVER;
			}

			break;
		// These three states each last one frame: they switch the ball's mode and go back to
		// START.
		case TO_FIRE:
			ball.To_Fire();
			game_Ctrl.GameRun_State = START;
			break;
		case TO_NORMAL:
			ball.To_Normal();
			game_Ctrl.GameRun_State = START;
			break;
		case TO_BALL3:
			ball.To_Ball3();
			game_Ctrl.GameRun_State = START;
			break;
		}
		// Camera collision, paddle movement and brick hits run every frame whatever the substate.
		newHitBall();
		// 炮弹移动
		boom.Main(ball);

		// 地图检测
		map.Hit(ball, boom);

		return false;
	}

	private void newHitBall() {
		for (int j = 0; j < 3; j++)
			if (ball.ball[j].State)
				if (ball.ball[j].Angle > 180 && ball.ball[j].Angle < 360) {
					// A 40-pixel square at the ball's x, between its y and y+40.
					Rect rect = new Rect(
							(int) (ball.ball[j].x),
							(int) (ball.ball[j].y) + 40,
							(int) (ball.ball[j].x) + 40,
							(int) (ball.ball[j].y));

					if (CameraData_Set.CheckIntersection(rect) > 0) {
						myAnimation.musicPlay.Play_Music(
								Constant.Music_NUM.Hit_Boom, false);
						// A hit plays the paddle sound and rebounds the ball with B_Rebound(90,
						// 0).
						ball.ball[j].B_Rebound(90, 0);

					}
				}
	}

	private int over_Stay_time = 0;

	private void DisAble_All() {
		for (int i = 0; i < Res.Sp.size(); i++) {
			Res.Sp.get(i).flag = 1;
		}
	}

	/**
	 * 显示部分，特效内容这里没有，在MyAnimation里面
	 * 
	 * @param gl
	 */
	public void Disp_All(GL10 gl) {
		Disp_BJ(gl);
		boom.Disp_All(gl, Current_Position);

		// Bricks and balls are not drawn during INIT, while map and balls are still being reset.
		if (game_Ctrl.Game_State != INIT)
		{
			map.Disp_Map(gl, Current_Position); //小方块
			ball.Disp_All(gl, Current_Position);//小球
		}
		
		myAnimation.Disp_Baowu(gl, Current_Position);//宝物
		Log.e("Game_Main", "Disp_Score");
		Disp_Score(gl);
		Log.e("Game_Main", "Disp_Life");
		Disp_Life(gl);
		Log.e("Game_Main", "Disp_Level");
		Disp_Level(gl);
		Log.e("Game_Main", "Disp_GameOver");
		Disp_GameOver(gl);
		Log.e("Game_Main", "over_Data");
		over_Data.Disp(gl);
		Log.e("Game_Main", "Disp OK");

	}

	/**
	 * 游戏底色
	 * 
	 * @param gl
	 */
	public void Disp_BJ(GL10 gl) {
		int index = Constant.sp_Num.BJ;
		Res.Sprite sp = Res.Sp.get(index);
		sp.y = Current_Position;
		SetWH(sp);
		sp.flag = 0;
		Res.res.Draw(gl, index);
	}

	/**
	 * 游戏分数显示
	 * 
	 * @param gl
	 */
	public void Disp_Score(GL10 gl) {
		int index = Constant.sp_Num.Sz;
		Res.Sprite sp = Res.Sp.get(index);
		sp.flag = 0;
		int temp = game_Ctrl.Score;
		 // Digits are taken from the most significant down: for Score 307, len is 3 and res is
		 // 307%1000/100=3, then 7/10=0, then 7/1=7.
		 int len = String.valueOf(temp).length();
		 int top = 0,bu=0,res=0;
	    for(int i=0;i<len;i++)
	    {
	      top = (int)Math.pow(10, len-i);
	      bu = (int)Math.pow(10, len-i-1);
	      res = (temp % top)/bu;

	      // Centres the digits about x 946 and shifts them 16 left: for three digits x is 896, 919
	      // and 942.
	      sp.x = 23*i+946-((len*23)/2);
	      sp.x-=16;
	      sp.y = Current_Position+14;
	      sp.frame = res;
	      SetWH(sp);
	      Res.res.Draw(gl, index);
	    }
	}

	/**
	 * 生命显示
	 * 
	 * @param gl
	 */
	public void Disp_Life(GL10 gl) {
		int index = Constant.sp_Num.Sz;
		Res.Sprite sp = Res.Sp.get(index);
		sp.flag = 0;
		int temp = game_Ctrl.Life;
		int len = String.valueOf(temp).length();
		int top = 0, bu = 0, res = 0;
		for(int i=0;i<len;i++)
	    {
	      top = (int)Math.pow(10, len-i);
	      bu = (int)Math.pow(10, len-i-1);
	      res = (temp % top)/bu;

	      // Same layout as the score, centred about x 198 instead.
	      sp.x = 23*i+198-((len*23)/2);
	      sp.x-=16;
	      sp.y = Current_Position+14;
	      sp.frame = res;
	      SetWH(sp);
	      Res.res.Draw(gl, index);
	    }
	}

	/**
	 * 关卡显示
	 * 
	 * @param gl
	 */
	public void Disp_Level(GL10 gl) {
		if (!level_flag)
			return;
		int index = Constant.sp_Num.Level;
		Res.Sprite sp = Res.Sp.get(index);
		sp.flag = 0;// 有效显示
		sp.frame = 0;// 第一帧显示level
		sp.x = 320;
		sp.y = Current_Position + 416;
		SetWH(sp);
		Res.res.Draw(gl, index);
		// 显示具体关卡数
		sp.flag = 0;
		int temp = game_Ctrl.Level;
		int len = String.valueOf(temp).length();

		int top = 0, bu = 0, res = 0;
		for(int i=0;i<len;i++)
	    {
	      top = (int)Math.pow(10, len-i);
	      bu = (int)Math.pow(10, len-i-1);
	      res = (temp % top)/bu;

	      sp.x = 64*i+640-(len*64/2)+192;
	      sp.x-=48;
	      sp.y = Current_Position+416;
	      // Frame 0 is the word drawn above, so digit d uses frame d+1; level 12 draws frames 2
	      // and 3 at x 720 and 784.
	      sp.frame = res+1;
	      SetWH(sp);
	      Res.res.Draw(gl, index);
	    }
	}

	public void Disp_GameOver(GL10 gl) {
		if (!game_over.flag)
			return;
		int index = Constant.sp_Num.Over;
		Res.Sprite sp = Res.Sp.get(index);
		sp.flag = 0;
		sp.frame = game_over.frame;
		sp.x = 400;
		sp.y = Current_Position + 416;
		SetWH(sp);
		// Must come after SetWH, which resets width and height to full size before they are
		// scaled.
		SP_Zoom(game_over);
		Res.res.Draw(gl, index);
	}

	/**
	 * 有效值处理，部分sp需要显示的部分位于sp的某部位
	 * 
	 * @param sp
	 */
	private void SetWH(Res.Sprite sp) {
		int w = sp.rect.get(sp.frame)[2];
		int h = sp.rect.get(sp.frame)[3];
		if (w < 0)
			w = -w;
		if (h < 0)
			h = -h;
		// Sprite size is twice the absolute width and height stored for the current frame.
		sp.height = h * 2;
		sp.width = w * 2;
	}

	private void SP_Zoom(Sp_Data sp) {

		if (sp.zoom < 0)
			return;

		Res.Sprite sprite = Res.Sp.get(Constant.sp_Num.Over);
		sprite.x = sp.x;
		sprite.y = sp.y;

		// 按缩放比例居中
		sprite.x += sprite.width * (100 - sp.zoom) / 100 / 2;
		sprite.y += sprite.height * (100 - sp.zoom) / 100 / 2;

		sprite.width = (sprite.width * sp.zoom) / 100;
		sprite.height = (sprite.height * sp.zoom) / 100;
	}
}
