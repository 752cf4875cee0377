/*
 * Keeps the game's state, score, lives and level. AddLifeCheck gives one life per call once Score
 * reaches Up_Score, then raises that threshold by 100, with lives capped at 10.
 */
package zy.rebound;

public class Game_Ctrl {
	public int Game_State; // 游戏状态
	public int GameRun_State;
	public int Score;
	public int Up_Score;
	public int Life;
	public int Level;

	private Constant constant; 

	public void Init() // 初始化
	{
		Game_State = 1;
		GameRun_State = 0;
		Score = 0;
		Up_Score = Constant.Up_Score;
		Life = Constant.Start_Life;
		Level = 1;
	}

	public Game_Ctrl() // constructor
	{
		constant = Constant.GetConstant();
		Init();
	}

	public void AddLifeCheck() {
		if ((Life < Constant.Life_Limit) && (Score >= Up_Score)) {
			Life++;
			Up_Score += Constant.Up_Score;
		}
	}

	public void AddLife() {
		if (Life < Constant.Life_Limit)
			Life++;
	}

}
