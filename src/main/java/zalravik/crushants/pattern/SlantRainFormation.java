/*
 * Drops 55 sprites straight down from lanes above the screen. setup() gives each sprite a distinct
 * lane and a random x, reading the screen width from the current activity's display when it is
 * still zero. While the formation is neither stopped nor paused, update() moves every live sprite
 * down by a step that grows with elapsed time.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;
import zalravik.crushants.screens.SplashActivity;
import java.lang.reflect.Array;

public class SlantRainFormation extends Formation
{
	@Override
	public void setup()
	{
		this.spacing = ((int)(10.0F * this.verticalFactor + Constants.combo));
		this.speed = ((int)(this.speedFactor * 4.0F));

		this.rowGap = (Constants.screenHeight / 480 * 100);

		// 16 + 9 + 18 + 12 = 55, matching slotTotal, so every lane gets one sprite.
		this.rowCounts = new int[] { 16, 9, 18, 12, 0, 0, 0, 0, 0 };

		this.angles = ((int[][])Array.newInstance(Integer.TYPE, 5, 55));
		this.slotIndices = ((int[][])Array.newInstance(Integer.TYPE, 5, 55));
		this.directions = ((int[][])Array.newInstance(Integer.TYPE, 5, 55));

		this.extraAngles = new int[5];
		this.extraDirections = new int[5];
		this.extraSlots = new int[5];

		this.slotTotal = 55;
		boolean[] slotUsed = new boolean[this.slotTotal];

		for (int i = 0; i < this.slotTotal; i++) {
			slotUsed[i] = false;
		}

		for (int i = 0; i < 5; i++)
		{
			for (int j = 0; j < this.rowCounts[i]; j++)
			{
				this.angles[i][j] = 180;
				this.directions[i][j] = (this.random.nextInt(2) == 0 ? -1 : 1);
			}
		}

		for (int i = 0; i < 5; i++)
		{
			for (int j = 0; j < this.rowCounts[i]; j++)
			{
				int lane;
				do
				{
					lane = this.random.nextInt(this.slotTotal);
				} while (slotUsed[lane]);

				slotUsed[lane] = true;

				this.slotIndices[i][j] = lane;

				this.sprites[i][j] = new RotatableSprite();
				this.spriteCount++;

				if (Constants.screenWidth == 0) {
					Constants.screenWidth = SplashActivity.currentActivity.getResources().getDisplayMetrics().widthPixels;
				}

				// fixed range while the screen width is still unknown
				if (Constants.screenWidth == 0)
				{

					this.sprites[i][j].setPosition(this.random.nextInt(150), -70 - lane / 2 * 40);
				} else {
					// lane / 2 is integer division, so lanes pair up at one height: lanes 6 and 7
					// both start at -70 - 3 * 40 = -190.
					this.sprites[i][j].setPosition(this.random.nextInt((int)(Constants.screenWidth * 0.87D)), -70 - lane / 2 * 40);
				}
			}

		}
	}





	@Override
	public void update()
	{
		if ((!this.stopped) && (!this.paused))
		{
			float t = elapsed() / 40.0F;

			for (int i = 0; i < 5; i++)
			{
				for (int j = 0; j < this.rowCounts[i]; j++)
				{
					if (!this.dead[i][j])
					{
						// With spacing 10 and elapsed 80, t = 2 and the drop is 12 pixels; a
						// positive step keeps the angle at 180.
						int longY = Math.round(this.spacing + t);

						this.angles[i][j] = (-(int)Math.toDegrees(Math.atan2(0, longY)) + 180);

						this.sprites[i][j].setPosition(this.sprites[i][j].getX(), longY + this.sprites[i][j].getY());
					}
				}
			}
		}
	}
}
