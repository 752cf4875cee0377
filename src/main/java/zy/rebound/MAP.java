package zy.rebound;

import android.graphics.Point;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

//-----------------------------------------------------
	/*
	 * 
	 * 用来管理地图
	 */
public class MAP {
	//---------------地图数据===块
	private  int 	Distance_X=64;
	private  int 	Distance_Y=32;
	private  int 	WINDOWS_X_0=Constant.WINDOWS_X_0;
	private  int 	WINDOWS_Y_0=145;
	//---------------地图数据=====
	private int[]	Current_Data;
	private MAPDATA 		mapdata;
	private Constant    	constant;
	private int				Level;
	private MyAnimation		myAnimation;
	/**
	 * 游戏中的砖块数
	 */
	public int				sum;
	private Game_Ctrl	ctrl;
	private static MAP	map;
	public MAP(MyAnimation update,Game_Ctrl ctrl2){
		myAnimation	=update;
		mapdata		=new MAPDATA();
		constant	=Constant.GetConstant();
		ctrl		=ctrl2;
		//---------------地图数据=====
		Current_Data=new int[MAPDATA.heigth*MAPDATA.width];
	}
	/**
	 * 外部访问函数
	 * @return　Current_Data　当前地图的格子数值数组
	 */
	public int[]	GetCurrent_Data(){
		return Current_Data;
	}
	/**
	 * 根据当前的level来初始化游戏的地图数据
	 * @param Level_2	当前的游戏难度等级
	 * 
	 */
	public void MapInit(int Level_2){
		Log.d("MapInit", "Start");
		sum	=0;
		Level	=Level_2-1;
		for(int i=0;i<MAPDATA.heigth*MAPDATA.width;i++)
		{
			// Stored map values are halved with the low bit dropped, so a stored 3 becomes 1 and a
			// stored 1 becomes 0, an empty cell. Level_2 is 1-based, so level 1 reads Map[0].
			Current_Data[i]=MAPDATA.Map[Level][i]>>1;
			if(Current_Data[i]!=0){
				// sum counts every cell that is non-empty after the shift.
				sum	+=1;
			}
		}
		Log.d("MapInit", "Over");
	}
	/**
	 * 外部调用
	 * 单个球碰撞所有格子的检测 
	 * 并且进行球的移动的参数改变
	 * 砖块的生命值减少
	 * 
	 * @param ball		某个球的结构体
	 * @return			ture:碰撞了  false：没有碰撞
	 */
	public boolean	Check_Single_Square_Hit(Ball.Ball_Data ball){
		if(ball.State==false)
			return false;//球不在则返回
		
		double	FTempX=0;
		double	FTempY=0;
		int x0		=0;
		int y0		=0;
		int	ret		=0;
		FTempX	=ball.fx;
		FTempY	=ball.fy;
		// The move is split into ball.Speed substeps, so a fast ball cannot skip over a brick in
		// one frame. A speed of 0 runs no substep and reports no hit.
		for(int i=0;i<ball.Speed;i++)
		{//逐步移动球的坐标
			FTempX=FTempX+ball.Speed_x;
			FTempY=FTempY+ball.Speed_y;
			for(int j=0;j<MAPDATA.heigth;j++){//有效率问题
				for(int k=0;k<MAPDATA.width;k++){//有效率问题
					if(Current_Data[k+(j*MAPDATA.width)]!=0){
						x0=WINDOWS_X_0+(Distance_X*k)+Distance_X/2;//中心点坐标
						// y is 960 minus the row offset, so row 0 has the largest y and later rows
						// lie lower.
						y0=960-(WINDOWS_Y_0+(Distance_Y*j))+Distance_Y/2;//中心点坐标
					}else{
						continue;
					}
					//--------------------球与格子碰撞的公共函数
					ret=CheckSingle_Hit(ball.radius,
										ball.Angle,
										FTempX+ball.radius,//这个球的坐标是中心点坐标
										FTempY+ball.radius,
										x0,
										y0);
					//--------------------
					if(ret!=0)
					{//说明碰撞了一下
						Point pt=new Point(WINDOWS_X_0+(Distance_X*k),960-(WINDOWS_Y_0+(Distance_Y*j)));
						myAnimation.SetDispear(Current_Data[k+(j*MAPDATA.width)], pt);//保存下他的动画
						myAnimation.SetAnimation(pt);
						Current_Data[k+(j*MAPDATA.width)]=Square_Life_reduce(Current_Data[k+(j*MAPDATA.width)]);
						
						// A type 2 ball takes three lives off the brick in one contact. A brick at
						// 1 goes 1 to 7 to 8 to 0 and is cleared at once.
						if(ball.type==2)
						{//如果是长球就再碰两下
							myAnimation.SetDispear(Current_Data[k+(j*MAPDATA.width)], pt);//保存下他的动画
							myAnimation.SetAnimation(pt);
							Current_Data[k+(j*MAPDATA.width)]=Square_Life_reduce(Current_Data[k+(j*MAPDATA.width)]);
							
							myAnimation.SetDispear(Current_Data[k+(j*MAPDATA.width)], pt);//保存下他的动画
							myAnimation.SetAnimation(pt);
							Current_Data[k+(j*MAPDATA.width)]=Square_Life_reduce(Current_Data[k+(j*MAPDATA.width)]);
							
							
						}
						// The ball keeps its course and position, and only the first brick hit in
						// this call is processed.
						if(ball.type==2&&ret!=0)//长球碰撞后不反弹，直接返回
						{
							return true;
						}
					}
					//////---------------碰撞反弹
					switch(ret){
					//--------------------左侧
					case 1:
						ball.x=FTempX;
						ball.y=FTempY;
						ball.B_Rebound(180);//左
						break;
					case 2:
						ball.x=FTempX;
						ball.y=FTempY;
						ball.B_Rebound(270);//上
						break;
					case 3:
						ball.x=FTempX;
						ball.y=FTempY;
						ball.B_Rebound(0);//右	
						break;
					case 4:
						ball.x=FTempX;
						ball.y=FTempY;
						ball.B_Rebound(90);//下
						break;
					case 5:
						ball.x=FTempX;
						ball.y=FTempY;
						ball.B_Rebound(135);//左上
						break;
					case 6:
						ball.x=FTempX;
						ball.y=FTempY;
						ball.B_Rebound(45);//右上
						break;
					case 7:
						ball.x=FTempX;
						ball.y=FTempY;
						ball.B_Rebound(225);//左下
						break;
					case 8:
						ball.x=FTempX;
						ball.y=FTempY;
						ball.B_Rebound(315);//右下
						break;
					}
					// Only the first brick hit is handled. ball.x and ball.y move to the substep
					// position only on a hit.
					if(ret!=0)
						return true;
					//////---------------
				}
			}
		}
		return false;
	}
	/**
	 * 内部使用
	 * 球与格子碰撞的公共函数
	 * 并不对格子碰撞进行参数设置 改变数组的值什么的
	 * 
	 * @param radius 半径
	 * @param Angle　球的角度
	 * @param FTempX　X坐标数据
	 * @param FTempy　Y坐标数据
	 * @param x0　格子的中心点	
	 * @param y0	格子的中心点 
	 * @return 	1:左侧			2:上方			3:右侧			4:下方
	 * 			5:左上角		6:右上角		7:左下角		8:右下角
	 */
	public int CheckSingle_Hit(int radius,
							  double Angle,//[0,360]填写标准的数学角度0表示水平向右
							  double FTempx,
							  double FTempy,
							  int x0,
							  int y0){
		double FL=0;
		//--------------------
			FL=radius*(Math.sqrt(2.0)/2);//角部碰撞半径
			// Side bands are tested before corners. With Distance_X 64 and a radius of 8, a right
			// hit needs 0 < dx <= 40. A centre exactly on x0 inside the band returns 0.
			if(FTempy-y0>=-(Distance_Y/2)&&FTempy-y0<=(Distance_Y/2)){//y在范围内
				if(FTempx-x0>0)
				{
					if((FTempx-x0)<=(Distance_X/2+radius)){//在右侧
						return 3;
					}
				}else if(FTempx-x0<0){
					if((FTempx-x0)>=-(Distance_X/2+radius))//在左侧
					{
						return 1;
					}
				}
			}else if(FTempx-x0>=-(Distance_X/2)&&FTempx-x0<=(Distance_X/2))
			{//x在范围内
				if(FTempy-y0>0)
				{
					if((FTempy-y0)<=(Distance_Y/2+radius)){//在上方
						return 2;
					}
				}else if(FTempy-y0<0){
					if((FTempy-y0)>=-(Distance_Y/2+radius)){//在下方
						return 4;
					}
				}
			}else{
				int x=0,y=0,x_2=0,y_2=0,x_3=0,y_3=0,x_4=0,y_4=0;
				double L=0;
				//左上顶点坐标
				x	=x0-Distance_X/2;
				y	=y0+(Distance_Y/2);
				//右上顶点坐标
				x_2	=x0+(Distance_X/2);
				y_2	=y0+(Distance_Y/2);
				//左下顶点坐标
				x_3	=x0-(Distance_X/2);
				y_3	=y0-(Distance_Y/2);
				//右下顶点坐标
				x_4	=x0+(Distance_X/2);
				y_4	=y0-(Distance_Y/2);
				L=Math.sqrt((FTempx-x)*(FTempx-x)+(FTempy-y)*(FTempy-y));//左上角碰撞检测
				// Corners are tried in a fixed order. If the ball lies inside one corner radius
				// while moving the wrong way, the later corners are not checked and 0 is returned.
				if(L<radius)
				{
					// A corner counts only when the angle points toward that corner's box.
					if(Angle>270&&Angle<360){
						return 5;
					}
				}else{
					L=Math.sqrt((FTempx-x_2)*(FTempx-x_2)+(FTempy-y_2)*(FTempy-y_2));//右上角碰撞检测
					if(L<radius)
					{
						if(Angle>180&&Angle<270){
							return 6;
						}
					}else{
						L=Math.sqrt((FTempx-x_3)*(FTempx-x_3)+(FTempy-y_3)*(FTempy-y_3));//左下角碰撞检测
						if(L<radius)
						{
							if(Angle>0&&Angle<90){
								return 7;
							}
						}else{
							L=Math.sqrt((FTempx-x_4)*(FTempx-x_4)+(FTempy-y_4)*(FTempy-y_4));//右下角碰撞检测
							if(L<radius)
							{
								if(Angle>90&&Angle<180){
									return 8;
								}
							}
						}
					}
				}
				
			}
		return 0;
	}
	/**
	 * 内部使用
	 * 子弹与格子碰撞公共函数
	 * @param x0		子弹的坐标
	 * @param y0		子弹的坐标
	 * @param tempy
	 * @param tempx		这个格子的数组下标值
	 * @return	
	 */
	public boolean Chech_Zidan_Hit(int x0,int y0,int tempy,int tempx){
		boolean ret=false;
		int x=WINDOWS_X_0+(Distance_X*tempx)+Distance_X/2;//方块的中心点坐标
		int y=960-(WINDOWS_Y_0+(Distance_Y*tempy))+Distance_Y/2;//方块的中心点坐标
		double x_0,y_0;
		// The bullet is tested at the point offset by (16, 32) from its given coordinates.
		x_0	=x0+16;
		y_0	=y0+32;
		if(Current_Data[tempx+(tempy*MAPDATA.width)]>0)//如果格子的生命值大于0
			if(		(		(x_0-x)	>	-(Distance_X/2+16)	)
					&&
					(		(x_0-x)	<	 (Distance_X/2+16)	)
				)//在宽度中
			{
				if(		(		y_0-y	>	-Distance_Y/2	)
						&&
						(		y_0-y	<	 Distance_Y/2	)
							)//在高度里
				{
						Point pt=new Point(WINDOWS_X_0+(Distance_X*tempx),960-(WINDOWS_Y_0+(Distance_Y*tempy)));
						myAnimation.SetDispear(Current_Data[tempx+(tempy*MAPDATA.width)], pt);//保存下他的动画
						myAnimation.SetAnimation(pt);
					// Each bullet hit takes three lives off the cell, the same as a type 2 ball.
					Current_Data[tempx+(tempy*MAPDATA.width)]=Square_Life_reduce(Current_Data[tempx+(tempy*MAPDATA.width)]);
						myAnimation.SetDispear(Current_Data[tempx+(tempy*MAPDATA.width)], pt);//保存下他的动画
						myAnimation.SetAnimation(pt);
					Current_Data[tempx+(tempy*MAPDATA.width)]=Square_Life_reduce(Current_Data[tempx+(tempy*MAPDATA.width)]);
						myAnimation.SetDispear(Current_Data[tempx+(tempy*MAPDATA.width)], pt);//保存下他的动画
						myAnimation.SetAnimation(pt);
					Current_Data[tempx+(tempy*MAPDATA.width)]=Square_Life_reduce(Current_Data[tempx+(tempy*MAPDATA.width)]);
					ret=true;
					
				}
			}
		return ret;
	}
	/**
	 * 外部调用
	 * 子弹与格子碰撞公共函数
	 * @param ball	球的数据
	 * @param tempy
	 * @param tempx	格子的数组下标值
	 */
	public void Zidan_hit(Ball ball,Hit_Boom hit_Boom,int tempy,int tempx){
		int i=0;
		for(i=0;i<hit_Boom.zidan.length;i++)
		{
			if(hit_Boom.zidan[i].state==true)
			{
				if(Chech_Zidan_Hit(hit_Boom.zidan[i].x,
						   		   hit_Boom.zidan[i].y,
						   		   tempy,tempx))
				{
					// A bullet that hits is reset at once, so it cannot hit a second cell in a
					// later call.
					hit_Boom.zidan[i].Init();//子弹消失
				}
			}
		}
	}
	/**
	 * 外部调用
	 * 检测所有子弹和球与格子的碰撞
	 * @param ball		球的数据
	 * @param hit_Boom	子弹的数据
	 * @return	0
	 */
	public int Hit(Ball ball,Hit_Boom hit_Boom){
		// All bullets are resolved against every non-empty cell before any ball moves. The loop
		// assumes ball.ball holds at least 3 entries.
		for(int i=0;i<MAPDATA.heigth;i++)
		{
			for(int j=0;j<MAPDATA.width;j++)
			{
				if(Current_Data[j+(i*MAPDATA.width)]!=0){
					Zidan_hit(ball,hit_Boom,i,j);
				}
			}
		}
		for(int k=0;k<3;k++)
		{
			Check_Single_Square_Hit(ball.ball[k]);
		}
		return 0;
	}
	/**
	 * 根据格子的当前的状态来减少生命值
	 * 
	 * @param Square_Life 格子当前生命值
	 * @return	减少后的生命值
	 */
	public int Square_Life_reduce(int Square_Life){
		// Any non-empty cell scores 2 per hit, including the 1 to 7 and 7 to 8 steps.
		if(Square_Life!=0)
		{
			ctrl.Score+=Constant.Per_Score;
			ctrl.AddLifeCheck();
		}
		// sum drops only when the brick is finally removed. A brick at 1 needs three hits, 1 to 7,
		// 7 to 8, then 8 to 0, and only the last one lowers sum.
		if(Square_Life!=1&&Square_Life!=0&&Square_Life!=7)
		{
			sum	-=1;
			myAnimation.musicPlay.Play_Music(Constant.Music_NUM.Hit,false);
		}
		if(Square_Life==1)
		{//如果是外框的
			myAnimation.musicPlay.Play_Music(Constant.Music_NUM.Hit_tie,false);
			return 7;
		}else if(Square_Life==7)
		{//如果是无敌的
			return 8;
		}else{//不是外框和无敌
			return 0;
		}
	}
	/**
	 * 检测球的轨迹与格子左边的交点
	 * 这里进行了double变int的转换
	 * 数据结构指代的是矩形
	 * 
	 * @param ball	某个球的结构体
	 * @param x	X	坐标值
	 * @param y y	坐标值
	 * @return	null:	说明没有	碰撞了  (-1,-1):交点不在边上
	 */
	public Point CheckLeft(Ball.Ball_Data ball,int x,int y){
		//左下角为原点（0，0）的的坐标系
		int x1_L = x;
		int y1_L = y;

		int x2_L = x;
		int y2_L = y+Distance_Y/2;

		// The trajectory runs from the previous position (fx, fy) to the current one (x, y),
		// truncated to int.
		int x3_L = (int)(ball.fx);
		int y3_L = (int)(ball.fy);

		int x4_L = (int)(ball.x);
		int y4_L = (int)(ball.y);
		if(Intersect(x1_L, y1_L, x2_L, y2_L, x3_L, y3_L, x4_L, y4_L)){
			//得到交点
			Point point = Get_Intersect_Point(-ball.radius, x1_L, y1_L, x2_L, y2_L, x3_L, y3_L, x4_L, y4_L);
			if(point!=null){
				//判断这个点是不是在这两点之间
				if((point.y-y1_L)*(y2_L-point.y)>=0){
					return point;
				}else{
					point.x = -1;
					point.y	= -1;
					return point;
				}
			}
			return null;
		}
		return null;
	}
	/**
	 * 同上，检测球的轨迹与格子右边的交点
	 * @param ball	某个球的结构体
	 * @param x	X	坐标值
	 * @param y y	坐标值
	 * @return	null:	说明没有	碰撞了  (-1,-1):交点不在边上
	 */
	public Point CheckRight(Ball.Ball_Data ball,int x,int y){
		//左下角为原点（0，0）的的坐标系
		int x1_L = x+Distance_X/2;
		int y1_L = y;

		int x2_L = x+Distance_X/2;
		int y2_L = y+Distance_Y/2;

		int x3_L = (int)(ball.fx);
		int y3_L = (int)(ball.fy);

		int x4_L = (int)(ball.x);
		int y4_L = (int)(ball.y);
		if(Intersect(x1_L, y1_L, x2_L, y2_L, x3_L, y3_L, x4_L, y4_L)){
			//得到交点
			Point point = Get_Intersect_Point(ball.radius, x1_L, y1_L, x2_L, y2_L, x3_L, y3_L, x4_L, y4_L);
			if(point!=null){
				//判断这个点是不是在这两点之间
				if((point.y-y1_L)*(y2_L-point.y)>=0){
					return point;
				}else{
					point.x = -1;
					point.y	= -1;
					return point;
				}
			}
			return null;
		}
		return null;
	}
	/**
	 * 同上，检测球的轨迹与格子上边的交点
	 * @param ball	某个球的结构体
	 * @param x	X	坐标值
	 * @param y y	坐标值
	 * @return	null:	说明没有	碰撞了  (-1,-1):交点不在边上
	 */
	public Point CheckTop(Ball.Ball_Data ball,int x,int y){
		//左下角为原点（0，0）的的坐标系
		int x1_L = x;
		int y1_L = y+Distance_Y/2;

		int x2_L = x+Distance_X/2;
		int y2_L = y+Distance_Y/2;

		int x3_L = (int)(ball.fx);
		int y3_L = (int)(ball.fy);

		int x4_L = (int)(ball.x);
		int y4_L = (int)(ball.y);
		if(Intersect(x1_L, y1_L, x2_L, y2_L, x3_L, y3_L, x4_L, y4_L)){
			//得到交点
			Point point = Get_Intersect_Point(ball.radius, x1_L, y1_L, x2_L, y2_L, x3_L, y3_L, x4_L, y4_L);
			if(point!=null){
				//判断这个点是不是在这两点之间
				if((point.x-x1_L)*(x2_L-point.x)>=0){
					return point;
				}else{
					point.x = -1;
					point.y	= -1;
					return point;
				}
			}
			return null;
		}
		return null;
	}
	/**
	 * 同上，检测球的轨迹与格子下边的交点
	 * @param ball	某个球的结构体
	 * @param x	X	坐标值
	 * @param y y	坐标值
	 * @return	null:	说明没有	碰撞了  (-1,-1):交点不在边上
	 */
	public Point CheckBottom(Ball.Ball_Data ball,int x,int y){
		//左下角为原点（0，0）的的坐标系
		int x1_L = x;
		int y1_L = y;

		int x2_L = x+Distance_X/2;
		int y2_L = y;

		int x3_L = (int)(ball.fx);
		int y3_L = (int)(ball.fy);

		int x4_L = (int)(ball.x);
		int y4_L = (int)(ball.y);
		if(Intersect(x1_L, y1_L, x2_L, y2_L, x3_L, y3_L, x4_L, y4_L)){
			//得到交点
			Point point = Get_Intersect_Point(-ball.radius, x1_L, y1_L, x2_L, y2_L, x3_L, y3_L, x4_L, y4_L);
			if(point!=null){
				//判断这个点是不是在这两点之间
				if((point.x-x1_L)*(x2_L-point.x)>=0){
					return point;
				}else{
					point.x = -1;
					point.y	= -1;
					return point;
				}
			}
			return null;
		}
		return null;
	}		
	/**
	 * 得到球的轨迹与格子一条边的交点
	 * @param radius 球的半径
	 * @param x1		边的一端坐标
	 * @param y1		边的一端坐标
	 * @param x2		边的另一端坐标
	 * @param y2		边的另一端坐标
	 * @param x3		球轨迹上一点的X坐标
	 * @param y3		球轨迹上一点的Y坐标
	 * @param x4		球轨迹上另一点的X坐标
	 * @param y4		球轨迹上另一点的Y坐标
	 * @return	交点，边既不竖直也不水平时为null
	 */
	public Point Get_Intersect_Point(int radius,
									 int x1,
									 int y1,
									 int x2,
									 int y2,
									 int x3,
									 int y3,
									 int x4,
									 int y4){
		Point point = null;
		//x不变,碰到竖直边
		if(x1 == x2){
			// The edge line is shifted by radius along its normal before intersecting. The sign of
			// radius picks the side.
			x1	=x1+radius;
			int y = intersection(x1,0,x3,y3,x4,y4);
			point = new Point(x1, y);
		}else if(y1 == y2){
			y1	=y1+radius;
			int x = intersection(0,y1,x3,y3,x4,y4);
			point = new Point(x,y1);
		}
		return point;
	}
	/**
	 * 判断球的轨迹是否与格子的边相交
	 * return True:在 False:不在
	 */
	public boolean Intersect(int x1,
							int y1,
							int x2,
							int y2,
							int x3,
							int y3,
							int x4,
							int y4){
		//x不变,碰到竖直边
		if(x1 == x2){
			// intersection returns -1 when neither line is selected. A real crossing at -1 cannot
			// be told apart from that.
			int y = intersection(x1,0,x3,y3,x4,y4);
			if (y!=-1)
			{
				// A product >= 0 means the crossing lies between the two endpoints, with the
				// endpoints included.
				if( (y-y1) * (y2-y) >=0 ){
					return true;
				}
			}
		}else if(y1 == y2){
			int x = intersection(0,y1,x3,y3,x4,y4);
			if(x != -1 ){
				if( (x-x1) * (x2-x) >= 0 ){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 得到两条直线的交点
	 * @param x		竖直线的x，为0时表示使用水平线
	 * @param y		水平线的y，为0时表示使用竖直线
	 * @param x1		另一条直线的一点X坐标
	 * @param y1		另一条直线的一点Y坐标
	 * @param x2		另一条直线的上的另一点
	 * @param y2		另一条直线的上的另一点
	 * @return	交点坐标，x和y都不为0或两线平行时为-1
	 */
	public int intersection(int x,int y,int x1,int y1,int x2,int y2){
		int x0 = -1;
		// 0 selects which line is used, so a vertical line at x = 0 or a horizontal line at y = 0
		// cannot be given. A line parallel to the given one gives -1. For example, x = 10, x1 = 0,
		// y1 = 0, x2 = 30 and y2 = 60 give 20, a third of the way.
		if(y == 0){
			if(x2 != x1)
				x0 = y1+(y2-y1)*(x-x1)/(x2-x1);
		}else if(x == 0){
			if(y2 != y1)
				x0 = x1+(x2-x1)*(y-y1)/(y2-y1);
		}
		return x0;
	}
	//-------------------------------
	//-------------------------------
	 /**
	   * 显示地图的所有格子
	   * @param gl
	   * @param Current_Position	地图的纵向偏移
	   */
	public void Disp_Map(GL10 gl,int Current_Position){
		int num = Constant.sp_Num.MAP;//地图编号
		// 精灵不存在则返回
		if(num >= Res.Sp.size()){
			return;
		}
		Res.Sprite Map = Res.Sp.get(num);
		for(int i=0;i<MAPDATA.heigth;i++)
		{
			for(int j=0;j<MAPDATA.width;j++)
			{
				if(Current_Data[j+(i*MAPDATA.width)]==0){
					continue;
				}
				Map.x	=WINDOWS_X_0+(Distance_X*j);
				Map.y	=960-(WINDOWS_Y_0+(Distance_Y*i))+Current_Position;
				// The cell value, whether 1, 7 or 8, is used directly as the sprite frame.
				Map.frame	=Current_Data[j+(i*MAPDATA.width)];
				Map.flag	=0;
				SetWH(Map);
				Res.Draw(gl, num);
			}
		}
	}
	private void SetWH(Res.Sprite Sp){
		int Sp_Half_W	=0;
		int Sp_Half_H	=0;
		// Entries [2] and [3] of the frame rect are half sizes and may be negative. A value of -20
		// gives a width of 40.
		Sp_Half_W		=Sp.rect.get(Sp.frame)[2];
		Sp_Half_H		=Sp.rect.get(Sp.frame)[3];
		if(Sp_Half_W<0)
			Sp_Half_W=-Sp_Half_W;
		if(Sp_Half_H<0)
			Sp_Half_H=-Sp_Half_H;
		
		Sp.height	=Sp_Half_H*2;
		Sp.width	=Sp_Half_W*2;
	}
}
