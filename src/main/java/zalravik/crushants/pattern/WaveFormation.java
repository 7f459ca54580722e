/*
 * Moves six falling sprites along swaying paths and one extra along a looping path. setup() gives
 * each sprite a distinct lane above the screen and places the extra 170 pixels above lane 1.
 * update() swings each live sprite's angle between bounds and turns it away from the edges. It
 * then steps the sprite along that angle, scaling both steps by elapsed time and keeping x from
 * going negative.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;
import java.lang.reflect.Array;

public class WaveFormation extends Formation
{
	@Override
	public void setup()
	{
		this.spacing = ((int)(4.0F * this.verticalFactor + Constants.combo));
		this.speed = ((int)(this.speedFactor * 3.0F));
		// Integer division first: a screen height of 960 gives 2 * 200 = 400 between lanes.
		this.rowGap = (Constants.screenHeight / 480 * 200);
		this.rowCounts = new int[] { 2, 2, 2, 0, 0, 0, 0, 0, 0 };

		this.angles = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));
		this.slotIndices = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));
		this.directions = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));

		this.extraAngles = new int[5];
		this.extraDirections = new int[5];
		this.extraCount = 1;

		// Six sprites fill all six lanes, so the redraw loop always ends.
		this.slotTotal = 6;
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

				this.sprites[i][j].setPosition(this.random.nextInt(Constants.screenWidth - this.margin), -50 - lane * this.rowGap);
			}

		}

		for (int i = 0; i < this.extraCount; i++)
		{
			this.extras[i] = new RotatableSprite();

			this.extras[i].setPosition(this.random.nextInt(Constants.screenWidth - (int)(0.8F * this.margin)), -220 - this.rowGap);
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

							// The (int) cast truncates toward zero, so from 180 the angle climbs 3
							// per frame (183.7 becomes 183) but falls 4 (176.3 becomes 176).
							this.angles[i][j] = ((int)(this.angles[i][j] + this.directions[i][j] * 3.7D));

							// Past 270 or below 90 the direction flips, which keeps the heading
							// mostly downward.
							if ((this.angles[i][j] > 270) || (this.angles[i][j] < 90))
							{
								this.directions[i][j] *= -1;
							}

							if (this.sprites[i][j].getX() > this.fieldWidth - this.sprites[i][j].getWidth())
							{
								this.angles[i][j] = 250;
							}

							if (this.sprites[i][j].getX() < 0)
							{
								this.angles[i][j] = 110;
							}

							// t starts at 1 and grows, so both steps speed up; with speed 3, t = 2
							// and angle 210, x moves by 3 * 2 * -0.5 = -3.
							int x = (int)Math.round(this.sprites[i][j].getX() + this.speed * t * Math.sin(Math.toRadians(this.angles[i][j])));

							int y = (int)Math.round(this.sprites[i][j].getY() - this.spacing * t * Math.cos(Math.toRadians(this.angles[i][j])));

							this.sprites[i][j].setPosition(Math.max(0, x), y);
						}
					}
				}


				for (int i = 0; i < this.extraCount; i++)
				{
					this.extraAngles[i] = ((int)Math.round(this.extraAngles[i] + this.extraDirections[i] * 2.6D));

					// Unlike for the sprites, the extra's vertical swing is also scaled by t.
					this.extras[i].setPosition(this.extras[i].getX() - (int)(Math.sin(Math.toRadians(this.extraAngles[i] + 180)) * this.speed), this.extras[i].getY() + 2 - (int)(Math.cos(Math.toRadians(this.extraAngles[i])) * this.spacing * t));
				}
			}
		}
	}
}
