/*
 * Manages a pool of twenty animated sprites for in-game effects: slot 0 holds the falling treasure
 * and slots 1 to 19 hold bubble-burst effects. SetDispear and SetAnimation pick a sprite type and
 * start it through CreateAnimation. BaowuMove advances every slot each tick and applies a caught
 * treasure's effect to the ball, the game control or the launcher. Disp_Baowu draws the active
 * slots. A countdown in wait_time stops a new treasure from appearing until it reaches zero.
 */
package zy.rebound;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

/**
 * @特效类
 */
public class MyAnimation {

	private int MaxCount = 20;// 最大数量

	public Sp_Ctrl baowu[] = new Sp_Ctrl[MaxCount];
	private Ball ball;
	private Game_Ctrl ctrl;//控制类
	private Constant constant;
	public MusicPlay musicPlay;
	public boolean feiji_flag = false;// 飞机出现的标志
	public boolean getTreasure = false;
	/**
	 * Ticks left before another treasure may drop. It counts down only while slot 0 is empty, and
	 * Init does not reset it.
	 */
	private int wait_time;
	private int treasure_bak;//保存最近一个宝物

	public MyAnimation(Game_Ctrl ctrl,Ball ball, Context context) {
		getTreasure = false;
		this.ball = ball;
		this.ctrl = ctrl;
		musicPlay = new MusicPlay(context);
		constant = Constant.GetConstant();
		wait_time = Constant.Treasure_Time;
		for (int i = 0; i < baowu.length; i++) {
			baowu[i] = new Sp_Ctrl();
		}
		Init();

	}

	public void Init() {
		treasure_bak = 0;//保存最近一个宝物
		feiji_flag = false;
		for (int i = 0; i < baowu.length; i++)
			baowu[i].Init();
	}
	
	/** 设置消除某个泡泡后的动画 */
	public void SetDispear(int type, Point pt) {
		// Bubble types 2 to 6 map to BZ2 to BZ6 and type 8 maps to BZ1. Any other type shows no
		// effect.
		switch (type) {
		case 2:
			CreateAnimation(Constant.SP_NUM.BZ2, pt);
			break;
		case 3:
			CreateAnimation(Constant.SP_NUM.BZ3, pt);
			break;
		case 4:
			CreateAnimation(Constant.SP_NUM.BZ4, pt);
			break;
		case 5:
			CreateAnimation(Constant.SP_NUM.BZ5, pt);
			break;
		case 6:
			CreateAnimation(Constant.SP_NUM.BZ6, pt);
			break;
		case 8:
			CreateAnimation(Constant.SP_NUM.BZ1, pt);
			break;
		}
	}

	public void BaowuMove(Hit_Boom boom) {
		/* 宝物逻辑 */
		if (getTreasure == true) {
			musicPlay.Play_Music(Constant.Music_NUM.Eat, false);//得到宝物的声音
			GetTreasure(boom);
			baowu[0].Init();
			wait_time = Constant.Treasure_Time;
			getTreasure = false;
		}
		if (baowu[0].state == false){
			if(wait_time>0)
				wait_time--;
		}
		for (int i = 0; i < MaxCount; i++)
			baowu[i].Run();

	}

	/* 获得宝物后的逻辑处理 */
	public void GetTreasure(Hit_Boom boom) {
			// Chooses the effect from the sprite number of the treasure in slot 0. A number that
			// matches none of the branches does nothing.
			if (baowu[0].sp_num == Constant.SP_NUM.B_FEIJI) {// 吃飞机出现
			boom.Start_feiji();
		} else if (baowu[0].sp_num == Constant.SP_NUM.B_HUO) {
			ball.To_Fire();
		} else if (baowu[0].sp_num == Constant.SP_NUM.B_BALL3) {
			ball.To_Ball3();
		} else if (baowu[0].sp_num == Constant.SP_NUM.B_JINBI) {//增加积分
			ctrl.Score+=Constant.AddScore;
		} else if (baowu[0].sp_num == Constant.SP_NUM.B_QUICK) {//加速
			ball.To_Quick();
			Log.e("Speed = ", ""+ball.ball[0].Speed);
			
		} else if (baowu[0].sp_num == Constant.SP_NUM.B_SNOW) {
			ball.To_Snow();//变慢
			Log.e("Speed = ", ""+ball.ball[0].Speed);
		}else if (baowu[0].sp_num == Constant.SP_NUM.B_UP)//得命
		{
			ctrl.AddLife();
		}else if (baowu[0].sp_num == Constant.SP_NUM.B_XI)//过场 
		{
			ctrl.GameRun_State = Game_Main.READY;
			ball.state = 2;
		}

	}

	/* 获取Ids */
	private int GetIds() {
		int ids = -1;//
		// Starts at 1 because slot 0 is kept for the treasure.
		for (int i = 1; i < MaxCount; i++) {
			if (baowu[i].state == false) {
				ids = i;
				break;
			}
		}
		return ids;// 返回-1 表示已全部在使用
	}

	/** 获取需要播放的动画Sp_Ctrl */
	private void SetSingleAnimation(int type, Point pt) {
		int ids = 0;
		if(type >=Constant.SP_NUM.BZ1&&type<=Constant.SP_NUM.BZ6)
		{
			Rect rect = new Rect(48, 880, 1232, 80);
			// When all nineteen effect slots are busy, both the burst and its sound are skipped.
			ids = GetIds();
			if(ids!=-1)
			{
				musicPlay.Play_Music(Constant.Music_NUM.Hit, false);//消除单个泡泡声音
				// Places the sprite 110 left of and 114 below the bubble point. It steps one frame
				// every fourth tick and, since stay is off, resets itself after its last frame,
				// which frees the slot.
				baowu[ids].SetData(type, 0, pt.x - 96 - 14,
						pt.y - 64 - 50, rect);
				baowu[ids].SetChange(3, 0);
				baowu[ids].SetStay(false);
				baowu[ids].ChangeStart(true);
			}
		}else
		{
			Rect rect = new Rect(48, 880, 1232, 80);
			// The treasure always uses slot 0. It falls 4 units every second tick toward y 80,
			// loops its frames, and resets when it reaches that target, which frees slot 0 again.
			baowu[ids].SetData(type, 0, pt.x, pt.y, rect);
			baowu[ids].SetMove(0, -4, pt.x, 80, 1);
			baowu[ids].SetChange(5, 0);
			baowu[ids].SetMoveStay(true);
			baowu[ids].SetReCycle(true);
			baowu[ids].MoveStart(true);
			baowu[ids].ChangeStart(true);
		}
	}
	/** 释放宝物 */
	public void SetAnimation(Point pt) {
		if(baowu[0].state==false&&!(wait_time>0)&&!feiji_flag)
		{
			int ball_type = -1;
			if(ball.baowutype==1)
				ball_type = Constant.SP_NUM.B_HUO;
			else if(ball.baowutype==2)
				ball_type = Constant.SP_NUM.B_BALL3;
			int ball_type1 = -1;
			if(ball.state==2)
				ball_type1 = Constant.SP_NUM.B_SNOW;
			else if(ball.state==3)
				ball_type1 = Constant.SP_NUM.B_QUICK;
			
			boolean type_flag = true;//如果等于true就一直循环生成宝物（防止两次宝物得到的一样）
			int type;
			do{
				// Draws an integer from 6 to 13 and redraws until it differs from the previous
				// treasure and from the powers the ball already has, as given by baowutype and
				// state.
				type = (int)(Math.random()*8+6);
				if(type!=treasure_bak&&type!=ball_type&&type!=ball_type1)
					type_flag = false;
			}while(type_flag);
			treasure_bak = type;
			wait_time = Constant.Treasure_Time;
			CreateAnimation(type,pt);
		}
	}
	
	/** 随机出现游戏中需要播放的动画Sp_Ctrl */	
	private void CreateAnimation(int type,Point pt)	{
		if(type >=Constant.SP_NUM.B_BALL3&&type<=Constant.SP_NUM.BZ6)
		SetSingleAnimation(type, pt);
	}

	/***************************************************************************** 
	 * @功能 显示宝物
	 */
	public void Disp_Baowu(GL10 gl, int Current_Position) {
		for (int i = 0; i < baowu.length; i++)
			if (baowu[i].state == true) {
				baowu[i].Disp_Sp(gl, Current_Position);
			}
	}
}
