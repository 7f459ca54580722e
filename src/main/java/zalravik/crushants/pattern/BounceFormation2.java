/*
 * Builds and moves ten falling sprites and two extras. setup() fills the angle, direction and lane
 * tables, gives each sprite its own lane stacked above the screen, and places the extras. update()
 * needs those tables: it moves each live sprite down while bouncing it between the field edges,
 * turns its angle to match its step, and spins the extras.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;
import java.lang.reflect.Array;

public class BounceFormation2 extends Formation
{
	@Override
	public void setup()
	{
		this.spacing = ((int)(3.0F * this.verticalFactor + Constants.combo));
		this.speed = ((int)(this.speedFactor * 4.0F));

		this.rowGap = (Constants.screenHeight / 480 * 170);

		// Only the first five entries are read; 3 + 3 + 4 = 10 sprites equals slotTotal, so the
		// redraw loop below can always find a free lane.
		this.rowCounts = new int[] { 3, 3, 4, 0, 0, 0, 0, 0, 0 };

		this.angles = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));
		this.slotIndices = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));
		this.directions = ((int[][])Array.newInstance(Integer.TYPE, 5, 10));

		this.extraAngles = new int[5];
		this.extraDirections = new int[5];
		this.extraSlots = new int[5];
		this.extraCount = 2;

		this.slotTotal = 10;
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

		int lane = 0;

		for (int i = 0; i < 5; i++)
		{
			for (int j = 0; j < this.rowCounts[i]; j++)
			{
				do
				{
					lane = this.random.nextInt(this.slotTotal);
				} while (slotUsed[lane]);

				slotUsed[lane] = true;

				this.slotIndices[i][j] = lane;

				this.sprites[i][j] = new RotatableSprite();
				this.spriteCount++;

				// Each lane starts rowGap higher, 50 pixels above the top: lane 2 with a rowGap of
				// 340 starts at y = -730.
				this.sprites[i][j].setPosition(this.random.nextInt(Constants.screenWidth - this.margin), -50 - this.rowGap * lane);
			}

		}

		// extras start at the height of the last lane drawn
		for (int i = 0; i < this.extraCount; i++)
		{
			this.extras[i] = new RotatableSprite();

			this.extras[i].setPosition(this.random.nextInt(Constants.screenWidth - (int)(0.8F * this.margin)), -50 - this.rowGap * lane);
		}
	}



	@Override
	public void update()
	{
		if ((!this.stopped) && (!this.paused))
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

						// Both step factors grow with elapsed(): at 150, t = 3, so the horizontal
						// step is four times the base and the vertical step twice.
						float t = elapsed() / 50.0F;
						float particleSpacing = 1.0F + t;
						float vSpacing = 1.0F + t / 3.0F;

						int newX = Math.round(this.sprites[i][j].getX() + this.directions[i][j] * this.speed * particleSpacing);

						this.sprites[i][j].setPosition(newX, this.sprites[i][j].getY() + (int)(this.spacing * this.scale * vSpacing));

						// The angle is 180 minus the step's heading: speed 4, direction 1, spacing
						// times scale 8 and t = 0 give atan2(4, 8) of about 26 degrees, so 154.
						this.angles[i][j] = (-(int)Math.toDegrees(Math.atan2(particleSpacing * (this.directions[i][j] * this.speed), vSpacing * (this.spacing * this.scale))) + 180);
					}
				}
			}

			for (int i = 0; i < this.extraCount; i++)
			{
				// The angle never resets, so the step below keeps rotating and the extra moves in
				// loops, while the constant 2 adds a downward drift.
				this.extraAngles[i] = ((int)Math.round(this.extraAngles[i] + this.extraDirections[i] * 2.6D));

				this.extras[i].setPosition(this.extras[i].getX() - (int)(Math.sin(Math.toRadians(this.extraAngles[i] + 180)) * this.speed), this.extras[i].getY() + 2 - (int)(Math.cos(Math.toRadians(this.extraAngles[i])) * this.spacing));
			}
		}
	}
}
