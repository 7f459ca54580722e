/*
 * Drops 33 sprites straight down, each from its own lane above the screen. setup() gives every
 * sprite a distinct lane and a random horizontal start, and first fills Constants.screenWidth from
 * the current activity's display if it is still zero. While the formation is neither stopped nor
 * paused, update() moves every live sprite down by a step that grows with elapsed time.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;
import zalravik.crushants.screens.SplashActivity;
import java.lang.reflect.Array;

public class ColumnDropFormation extends Formation
{
	@Override
	public void setup()
	{
		this.spacing = ((int)(14.0F * this.verticalFactor + Constants.combo));
		this.speed = ((int)(this.speedFactor * 4.0F));

		this.rowGap = (Constants.screenHeight / 480 * 100);

		// 10 + 7 + 6 + 10 = 33, matching slotTotal, so every lane gets exactly one sprite.
		this.rowCounts = new int[] { 10, 7, 6, 10, 0, 0, 0, 0, 0 };

		this.angles = ((int[][])Array.newInstance(Integer.TYPE, 5, 33));
		this.slotIndices = ((int[][])Array.newInstance(Integer.TYPE, 5, 33));
		this.directions = ((int[][])Array.newInstance(Integer.TYPE, 5, 33));

		this.extraAngles = new int[5];
		this.extraDirections = new int[5];
		this.extraSlots = new int[5];

		this.slotTotal = 33;
		boolean[] slotUsed = new boolean[this.slotTotal];

		for (int i = 0; i < this.slotTotal; i++) {
			slotUsed[i] = false;
		}

		for (int i = 0; i < 5; i++)
		{
			for (int j = 0; j < this.rowCounts[i]; j++)
			{
				this.angles[i][j] = 200;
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

					this.sprites[i][j].setPosition(this.random.nextInt(150), -70 - lane * 100);
				} else {
					// Starts lie in the left 87 percent of the width, and y = -70 - lane * 100
					// spaces lanes 100 pixels apart whatever rowGap is.
					this.sprites[i][j].setPosition(this.random.nextInt((int)(Constants.screenWidth * 0.87D)), -70 - lane * 100);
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
						// The step grows with elapsed(): spacing 14 and elapsed 80 give t = 2 and
						// a 16-pixel drop this frame.
						int longY = Math.round(this.spacing + t);

						// atan2(0, y) is 0 for a positive step, so the angle stays 180.
						this.angles[i][j] = (-(int)Math.toDegrees(Math.atan2(0, longY)) + 180);

						this.sprites[i][j].setPosition(this.sprites[i][j].getX(), longY + this.sprites[i][j].getY());
					}
				}
			}
		}
	}
}
