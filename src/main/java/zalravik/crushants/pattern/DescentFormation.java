/*
 * Drops nine sprites and three extras down a single column above the screen. setup() picks one
 * column x, then gives each sprite and each extra a distinct lane from a shared pool of 12. Each
 * one is offset right or left of the column by lane parity. While not stopped or paused, update()
 * moves all of them straight down by a step that grows with elapsed time, skipping dead sprites
 * but not extras.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;
import java.lang.reflect.Array;

public class DescentFormation extends Formation
{
	@Override
	public void setup()
	{
		this.spacing = ((int)(3.0F * this.verticalFactor + Constants.combo));
		this.speed = ((int)(this.speedFactor * 4.0F));

		// Integer division first: a screen height of 960 gives 2 * 170 = 340.
		this.rowGap = (Constants.screenHeight / 480 * 170);

		this.rowCounts = new int[] { 3, 3, 3, 0, 0, 0, 0, 0, 0 };

		this.angles = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));
		this.slotIndices = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));
		this.directions = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));

		this.extraAngles = new int[5];
		this.extraDirections = new int[5];
		this.extraSlots = new int[5];
		this.extraCount = 3;

		// Nine sprites plus three extras make exactly 12, so every lane is used and the redraw
		// loops always find a free one.
		this.slotTotal = 12;
		boolean[] slotUsed = new boolean[this.slotTotal];

		for (int i = 0; i < this.slotTotal; i++)
		{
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

		for (int i = 0; i < this.extraCount; i++)
		{
			this.extraAngles[i] = 180;
			this.extraDirections[i] = (this.random.nextInt(2) == 0 ? -1 : 1);
		}


		// The column lies between margin and screenWidth - 2 * margin, which leaves room for an
		// offset of up to margin on either side.
		int startX = this.random.nextInt(Constants.screenWidth - this.margin * 3) + this.margin;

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

				int offset = this.random.nextInt(this.margin);

				// even lanes shift right of the column, odd lanes left
				offset *= (lane % 2 == 0 ? 1 : -1);

				this.sprites[i][j].setPosition(startX + offset, -50 - lane * this.rowGap);
			}

		}

		// Extras draw from the same slotUsed pool as the sprites, so no extra shares a lane with a
		// sprite.
		for (int i = 0; i < this.extraCount; i++)
		{
			int lane;
			do
			{
				lane = this.random.nextInt(this.slotTotal);
			} while (slotUsed[lane]);

			slotUsed[lane] = true;

			this.extraSlots[i] = lane;

			this.extras[i] = new RotatableSprite();

			int offset = this.random.nextInt(this.margin);

			offset *= (lane % 2 == 0 ? 1 : -1);

			this.extras[i].setPosition(startX + offset, -50 - lane * this.rowGap);
		}
	}



	@Override
	public void update()
	{
		if (!this.stopped)
		{
			float t = elapsed() / 48.0F;

			if (!this.paused)
			{
				for (int i = 0; i < 5; i++)
				{
					for (int j = 0; j < this.rowCounts[i]; j++)
					{
						if (!this.dead[i][j]) {
							// With spacing 3, scale 1 and elapsed 96, t = 2 and the drop is 9
							// pixels.
							this.sprites[i][j].setPosition(this.sprites[i][j].getX(), this.sprites[i][j].getY() + (int)(this.spacing * this.scale * (t + 1.0F)));
						}
					}
				}
				for (int i = 0; i < this.extraCount; i++) {
					this.extras[i].setPosition(this.extras[i].getX(), this.extras[i].getY() + (int)(this.spacing * this.scale * (t + 1.0F)));
				}
			}
		}
	}
}
