/*
 * Moves seven falling sprites that sway back and forth, plus two extras on looping paths. setup()
 * gives every sprite its own lane above the screen and places each extra on the left or right
 * according to its turn direction. update() swings each live sprite's angle between bounds, turns
 * it away from the field edges, and steps it along that angle, with the downward step scaled by
 * elapsed time.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;
import java.lang.reflect.Array;

public class OrbitFormation extends Formation
{
	@Override
	public void setup()
	{
		this.spacing = ((int)(3.0F * this.verticalFactor + Constants.combo));
		this.speed = ((int)(this.speedFactor * 4.0F));

		this.rowGap = (Constants.screenHeight / 480 * 150);

		// 2 + 2 + 3 = 7 sprites fill all seven lanes.
		this.rowCounts = new int[] { 2, 2, 3, 0, 0, 0, 0, 0, 0 };

		this.angles = ((int[][])Array.newInstance(Integer.TYPE, 9, 10));
		this.slotIndices = ((int[][])Array.newInstance(Integer.TYPE, 9, 10));
		this.directions = ((int[][])Array.newInstance(Integer.TYPE, 9, 10));

		this.extraAngles = new int[9];
		this.extraDirections = new int[9];
		this.extraSlots = new int[5];
		this.extraCount = 2;

		this.slotTotal = 7;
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

				this.sprites[i][j].setPosition(this.random.nextInt(Constants.screenWidth - this.margin * 2), -50 - lane * this.rowGap);
			}

		}

		for (int i = 0; i < this.extraCount; i++)
		{
			this.extras[i] = new RotatableSprite();

			// start on the side matching the orbit direction
			if (this.extraDirections[i] == 1)
			{

				// Positions are fractions of a 320-wide reference, so a 640-wide screen gives 500
				// or 140. Each further extra starts 2.5 rowGaps higher, so with a rowGap of 300
				// the second starts at -870.
				this.extras[i].setPosition(Constants.screenWidth * 250 / 320, (int)(-120.0D - this.rowGap * i * 2.5D));
			} else {
				this.extras[i].setPosition(Constants.screenWidth * 70 / 320, (int)(-120.0D - this.rowGap * i * 2.5D));
			}
		}


	}




	@Override
	public void update()
	{
		if (!this.stopped)
		{
			float t = elapsed() / 60.0F + 1.0F;

			if (!this.paused)
			{
				for (int i = 0; i < 5; i++)
				{
					for (int j = 0; j < this.rowCounts[i]; j++)
					{
						if (!this.dead[i][j])
						{

							// The angle moves 6 degrees a frame. Going up from 180 it reaches 264
							// on the 14th frame, passes 258 and turns, so it sways roughly between
							// 84 and 264.
							this.angles[i][j] += this.directions[i][j] * 6;
							if ((this.angles[i][j] > 258) || (this.angles[i][j] < 90))
							{
								this.directions[i][j] *= -1;
							}

							// These overrides replace the swing angle: 250 has a negative sine and
							// steers left, and 110 has a positive sine and steers right.
							if (this.sprites[i][j].getX() > this.fieldWidth - this.sprites[i][j].getWidth())
							{
								this.angles[i][j] = 250;
							}

							if (this.sprites[i][j].getX() < 0)
							{
								this.angles[i][j] = 110;
							}

							int x = (int)Math.round(this.sprites[i][j].getX() + this.speed * Math.sin(Math.toRadians(this.angles[i][j])));

							// Between 90 and 270 degrees the cosine is negative, so y grows and
							// the sprite descends, faster as t rises.
							int y = (int)Math.round(this.sprites[i][j].getY() - this.spacing * t * Math.cos(Math.toRadians(this.angles[i][j])));

							this.sprites[i][j].setPosition(x, y);
						}
					}
				}

				for (int i = 0; i < this.extraCount; i++)
				{
					this.extraAngles[i] = ((int)Math.round(this.extraAngles[i] + this.extraDirections[i] * 2.6D));

					this.extras[i].setPosition(this.extras[i].getX() - (int)(Math.sin(Math.toRadians(this.extraAngles[i] + 180)) * this.speed), this.extras[i].getY() + 2 - (int)(Math.cos(Math.toRadians(this.extraAngles[i])) * this.spacing));
				}
			}
		}
	}
}
