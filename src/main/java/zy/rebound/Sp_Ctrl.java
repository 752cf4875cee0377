/*
 * Drives one animated sprite: its position, its frame, and two tick timers, one for motion and one
 * for frame changes. Owners call SetData to place the sprite and mark it active, then SetMove,
 * SetChange and the flag setters, then MoveStart or ChangeStart. Run, called once per tick,
 * advances whichever of the two has been started, and Disp_Sp draws the current frame. Init clears
 * every field and sets state false, which owners treat as a free slot. It is also called when a
 * move ends with MoveStay and when frames run out with no loop mode set.
 */
package zy.rebound;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import mb.vmg.Res;

public class Sp_Ctrl {

	/**
	 * True while the sprite is in use and drawn.
	 */
	public boolean state;// 标志
	private boolean frame_recycle;// 循环播放标志
	private boolean frame_return;// 逆循环播放标志
	private int ChangeDir;// 播放的方向 1表示正循环 -1表示逆循环
	private int ChangeTime;// 标志变化的次数
	private boolean frame_Stay;
	private boolean isChanging;
	private boolean isMoving;

	private boolean MoveStay;
	private boolean ChangeFlag;
	private boolean MoveFlag;

	private int frame_start;

	public int frame;

	private int time_frame_limit;
	private int time_frame;

	private int time_move_limit;
	private int time_move;

	private int speed_x;
	private int speed_y;

	public int x;
	public int y;

	private int tagX;
	private int tagY;
	private boolean MoveMode;

	/**
	 * Bounds for free motion: x stays within left..right and y within bottom..top, where top is
	 * the larger y.
	 */
	private Rect rect = new Rect();
	private int frame_limit;

	public int sp_num;// 动画序号

	public Sp_Ctrl() {
		Init();
	}

	public void Init() {
		state = false;
		time_frame = 0;
		time_move = 0;
		time_frame_limit = 0;
		time_move_limit = 0;
		speed_x = 0;
		speed_y = 0;

		sp_num = -1;

		frame = 0;
		frame_limit = 0;
		frame_start = 0;
		x = 0;
		y = 0;
		frame_recycle = false;
		frame_return = false;
		ChangeDir = 1;
		ChangeTime = 0;
		frame_Stay = true;
		isChanging = false;
		isMoving = false;
		tagX = -1;
		tagY = -1;
		MoveMode = false;
		MoveFlag = false;
		ChangeFlag = false;
		MoveStay = false;
	}

	public void Run() {
		if (MoveFlag)
			Move();
		if (ChangeFlag)
			Frame_Change();
	}

	/** 设置动画Sp_Ctrl */
	public void SetData(int num, int frame, int x, int y, Rect rect) {
		state = true;
		sp_num = num;
		this.frame_start = frame;
		this.frame = frame;
		this.x = x;
		this.y = y;
		// Copies the bounds field by field, so the caller can reuse its Rect.
		this.rect.left = rect.left;
		this.rect.right = rect.right;
		this.rect.bottom = rect.bottom;
		this.rect.top = rect.top;

	}

	/** 移动设置(速度、目标位置、间隔) */
	public void SetMove(int dx, int dy, int x, int y, int time) {
		speed_x = dx;
		speed_y = dy;
		this.tagX = x;
		this.tagY = y;
		// The first step happens after time ticks and later steps every time+1 ticks. With time 1
		// and dy -4, y drops 4 every second tick.
		this.time_move_limit = time;
		time_move = time;
		MoveMode = true;
	}

	/** 移动设置(速度、间隔) */
	public void SetMove(int dx, int dy, int time) {
		speed_x = dx;
		speed_y = dy;
		// Leaves MoveMode unchanged, so after Init this gives free motion that ends once the
		// sprite leaves rect.
		time_move_limit = time;
		time_move = time;
	}

	/** 帧变化设置(间隔、最大帧) */
	public void SetChange(int time_limit, int frame_limit) {
		time_frame_limit = time_limit;
		if (frame_limit > 0)
			this.frame_limit = frame_limit;
		else
			this.frame_limit = Res.Sp.get(sp_num).rect.size() - 1;
	}

	public void SetReCycle(boolean frame_recycle) {
		this.frame_recycle = frame_recycle;
	}

	public void SetReturn(boolean frame_return, int times) {
		this.frame_return = frame_return;
		ChangeTime = times;
	}

	public void SetMoveStay(boolean MoveStay) {
		this.MoveStay = MoveStay;
	}

	public void SetStay(boolean frame_Stay) {
		this.frame_Stay = frame_Stay;

	}

	public void MoveStart(boolean flag) {
		MoveFlag = flag;
	}

	public void ChangeStart(boolean flag) {

		ChangeFlag = flag;
	}

	public boolean IsChanging() {
		return isChanging;
	}

	public boolean IsMoving() {
		return isMoving;
	}

	/***************************************************************************
	 * @移动特效
	 */
	private void Move() {

		// A move interval of 0 turns motion off entirely.
		if (time_move_limit > 0) {
			if (time_move <= 0) {
				if (MoveMode) {
					x += speed_x;
					y += speed_y;
					// A positive speed stops the axis once it reaches or passes the target from
					// below. A zero or negative speed stops it once it reaches or passes the
					// target from above.
					if (speed_x > 0) {
						if (x >= tagX)
							x = tagX;
					} else if (x <= tagX)
						x = tagX;

					if (speed_y > 0) {
						if (y >= tagY)
							y = tagY;
					} else if (y <= tagY)
						y = tagY;

					// Reaching both targets ends the move. With MoveStay set, the sprite is then
					// reset and its slot freed.
					if (x == tagX && y == tagY) {
						time_move = 0;
						isMoving = false;
						if (MoveStay) {
							Init();
						}
					} else {
						time_move = time_move_limit;
						isMoving = true;
					}
				} else {
					time_move = time_move_limit;
					x += speed_x;
					y += speed_y;
					// In free motion, the sprite resets once it leaves rect.
					if (x > rect.right || x < rect.left || y > rect.top
							|| y < rect.bottom) {
						Init();
					}
					isMoving = true;
				}
			} else {
				time_move--;
				isMoving = true;
			}
		}
	}

	/***************************************************************************
	 * @变化特效
	 */

	private void Frame_Change() {
		// time_frame starts at 0, so the first frame step happens on the first tick and later ones
		// every time_frame_limit+1 ticks.
		if (time_frame_limit != 0) {
			if (time_frame <= 0) {
				time_frame = time_frame_limit;
				frame = frame + ChangeDir;
				isChanging = true;
				// Past the last frame, recycle restarts at frame_start, return reverses while
				// ChangeTime bounces remain, stay holds the last frame, and otherwise the sprite
				// is reset and hidden.
				if (frame > frame_limit) {
					if (frame_recycle) {
						ChangeDir = 1;
						frame = frame_start;
						isChanging = false;
					} else if (frame_return) {
						frame = frame_limit;
						isChanging = false;
						// 逆循环
						if (ChangeTime > 0) {
							ChangeTime--;
							frame--;
							ChangeDir = -1;
							isChanging = true;
							// 恢复初始化
							if (ChangeTime <= 0) {
								ChangeTime = 0;
								isChanging = false;
							}
						}
					} else if (frame_Stay) {
						time_frame = 0;
						ChangeDir = 1;
						frame = frame_limit;
						isChanging = false;
					} else
						Init();
				} else if (frame < frame_start) {
					// Reverse play has reached the first frame, so play turns forward again if
					// bounces remain.
					frame = frame_start;
					isChanging = false;
					if (ChangeTime > 0) {
						ChangeTime--;
						ChangeDir = 1;
						frame++;
						isChanging = true;
						// 恢复初始化
						if (ChangeTime <= 0) {
							ChangeTime = 0;
							isChanging = false;
						}
					}
				}
			} else {
				time_frame--;
				isChanging = true;
			}
		}
	}

	/*****************************************************************************
	 * @功能 显示当前帧
	 */
	public void Disp_Sp(GL10 gl, int Current_Position) {
		if (state) {
			Res.Sprite sp = Res.Sp.get(sp_num);
			sp.flag = 0;
			sp.x = x;
			// The owner's offset shifts y only, which lets Over_Data slide its whole copy at once.
			sp.y = y + Current_Position;
			sp.frame = frame;
			// The draw size is twice the absolute crop width and height at indices 2 and 3 of the
			// frame's rect entry.
			int area_width = sp.rect.get(sp.frame)[2];// 裁剪宽度x
			int area_height = sp.rect.get(sp.frame)[3];// 裁剪高度y
			if (area_width < 0)
				area_width = -area_width;
			if (area_height < 0)
				area_height = -area_height;
			sp.height = area_height * 2;// 乘2更清晰
			sp.width = area_width * 2;
			Res.Draw(gl, sp_num);
		}
	}

	private void SetWH(Res.Sprite sp) {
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
