/*
 * Predicts, for each of up to three balls, where it will cross height 180 while rising, and keeps
 * the result in P_data with a validity flag. SetPoint is called each frame by Hit_Boom before it
 * reads P_data, and GetPoint does the extrapolation.
 */
package zy.rebound;

public class Hit_Point
{
	public Point_Data[] P_data = new Point_Data[3];
	
	private Ball ball;
	private Constant constant = Constant.GetConstant();
	
	public Hit_Point(Ball ball)
	{
		P_data[0] = new Point_Data();
		P_data[1] = new Point_Data();
		P_data[2] = new Point_Data();
		constant = Constant.GetConstant();
		this.ball = ball;
	}
	
	public void SetPoint()
	{
		// P_data has 3 entries and is indexed by ball number, so ball.ball must not hold more than
		// 3 balls.
		for (int j = 0;j != ball.ball.length;j++)
		{
			if (ball.ball[j].State)/* 火球有效 */
			{
				if (ball.ball[j].Angle > 180 && ball.ball[j].Angle < 360)/* 角度向上 */
				{
					if (ball.ball[j].y < Constant.GetPoint_Y && ball.ball[j].y > 150)/* 仅计算火球的150高度至380高度（显示在屏幕上方）的落点 */
					{
						// The point is computed only when it turns valid, so it stays fixed while
						// the ball keeps rising inside the band.
						if (P_data[j].state != true)/* 改变前为无效，则将改变的点为新点 */
						{
							P_data[j].x = GetPoint(ball.ball[j]) + 21;
							P_data[j].state = true;
						}
					}
					else
					{
						P_data[j].x = 0;
						P_data[j].state = false;
					}
				}
				else/* 角度向下，重新设点为无效 */
				{
					P_data[j].x = 0;
					P_data[j].state = false;
				}
			}
			else/* 火球无效，重新设点为无效 */
			{
				P_data[j].x = 0;
				P_data[j].state = false;
			}
		}
	}
	
	private int GetPoint(Ball.Ball_Data ball)
	{
		int x = 0;
		int time_flag = 0;
		if (ball.State)/* 屏幕上有火球 */
		{
			if (ball.Angle > 180 && ball.Angle < 360)
			{
				if (ball.y < Constant.GetPoint_Y)/* 仅计算380高度以下火球在180高度处的落点 */
				{
					// The step count is made non-negative before extrapolating x along Speed_x.
					time_flag = (int) ((ball.y - 180) / ball.Speed_y);
					if (time_flag > 0)
					{
						x = (int) (ball.x + ball.Speed_x * time_flag);
					}
					else
					{
						x = (int) (ball.x + ball.Speed_x * (-time_flag));
					}
					// Reflects once off the walls at 48 and 1192: x=30 becomes 66, and x=1250
					// becomes 1134.
					if (x < 0 + 48)
					{
						x = x - (0 + 48);
						x = 0 + 48 - x;
					}
					else if (x > 1200 - 8)
					{
						x = x - (1200 - 8);
						x = 1200 - 8 - x;
					}
				}
				else
					x = 0;
			}
			else
				x = 0;
		}
		else
			x = 0;
		return x;
	}
	
	public class Point_Data
	{
		public boolean state;/* 落点显示标志 */
		public int x;
		
		public Point_Data()
		{
			state = false;
			x = 0;
		}
	}
	
}
