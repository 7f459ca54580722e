/*
 * Sends twenty sprites down in four waves from near one x position. setup() puts each sprite in a
 * distinct slot whose group of five sets its starting height and records its row and column per
 * slot. It then uses that record to give each group one starting sideways direction. update()
 * moves live sprites down and sideways, bouncing them off the field edges, and turns their angles
 * to match the step.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;
import java.lang.reflect.Array;

public class RowSwingFormation extends Formation
{
	@Override
	public void setup()
	{
		this.spacing = ((int)(3.0F * this.verticalFactor + Constants.combo));
		this.speed = ((int)(this.speedFactor * 2.0F));

		// Integer division runs first, so a screen height below 480 makes this zero; with 960 it
		// gives 2 * 190 = 380.
		this.rowGap = (Constants.screenHeight / 480 * 190);

		// 6 + 7 + 7 = 20, matching slotTotal, so every slot is filled, and so is every depths
		// entry read later.
		this.rowCounts = new int[] { 6, 7, 7, 0, 0, 0, 0, 0, 0 };

		this.angles = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));
		this.slotIndices = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));
		this.directions = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));

		this.slotTotal = 20;
		RotatableSprite[] slotSprite = new RotatableSprite[this.slotTotal];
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

		int d = this.random.nextInt(2) == 0 ? 1 : -1;

		int[] depths = new int[this.slotTotal];

		for (int i = 0; i < 5; i++)
		{
			for (int j = 0; j < this.rowCounts[i]; j++)
			{
				// pick a free slot at random
				int cell;
				do
				{
					cell = this.random.nextInt(this.slotTotal);
				} while (slotUsed[cell]);

				slotUsed[cell] = true;

				this.sprites[i][j] = new RotatableSprite();
				this.spriteCount++;

				this.slotIndices[i][j] = cell;
				slotSprite[cell] = this.sprites[i][j];

				// Packs row and column into one number: row 2, column 3 gives 43, which the loop
				// below decodes as 43 / 20 and 43 % 20.
				depths[cell] = (this.slotTotal * i + j);

				// x lies within margin of 160. y puts slots 0 to 4 near -50, slots 5 to 9 near
				// -530 and so on, each jittered by up to 30 pixels.
				this.sprites[i][j].setPosition(this.random.nextInt(this.margin * 2) - this.margin + 160, -50 - (this.random.nextInt(61) - 30) - cell / 5 * 480);
			}

		}

		// every group of five slots shares one horizontal direction
		for (int cell = 0; cell < this.slotTotal; cell++)
		{
			if (cell % 5 == 0) {
				d = this.random.nextInt(2) == 0 ? 1 : -1;
			}
			this.directions[(depths[cell] / this.slotTotal)][(depths[cell] % this.slotTotal)] = d;
		}
	}




	@Override
	public void update()
	{
		if (!this.paused)
		{
			for (int i = 0; i < 5; i++)
			{
				for (int j = 0; j < this.rowCounts[i]; j++)
				{
					if (!this.dead[i][j])
					{
						if (this.sprites[i][j].getX() > this.fieldWidth - this.sprites[i][j].getWidth())
						{
							this.directions[i][j] = -1;
						}

						if (this.sprites[i][j].getX() < 0)
						{
							this.directions[i][j] = 1;
						}

						float t = elapsed() / 50.0F;
						float vSpacing = 1.0F + t / 3.0F;

						this.sprites[i][j].setPosition(Math.round(this.sprites[i][j].getX() + this.directions[i][j] * this.speed * t), this.sprites[i][j].getY() + (int)(this.spacing * this.scale * vSpacing));

						// With speed 2, t = 2, direction 1 and spacing times scale 3, the steps
						// are 4 and 5. atan2 gives about 38 degrees, so the angle is 142; the
						// sideways step is zero while elapsed() is 0.
						this.angles[i][j] = (-(int)Math.toDegrees(Math.atan2(t * (this.directions[i][j] * this.speed), this.spacing * this.scale * vSpacing)) + 180);
					}
				}
			}
		}
	}
}
