/*
 * Computes, from a closed formula, the position and velocity of a damped spring that settles at
 * finalPosition, given a start value, a start velocity and an elapsed time. The first update call
 * fixes the roots or the damped frequency from naturalFreq and dampingRatio, so both must be set
 * before it; later changes to them are not picked up. Each call returns the same OffsetPoint, with
 * the position in offsetX and the velocity in offsetY.
 */
package unnamed;

public final class SpringSimulation {
   /**
    * sqrt(1500) is about 38.73, so with the 0.5 damping ratio the default spring oscillates at
    * dampedFreq 38.73 * sqrt(0.75), about 33.54.
    */
   public double naturalFreq = Math.sqrt(1500.0D);
   public double dampingRatio = 0.5D;
   public double finalPosition;
   public double root1;
   public double root2;
   public double dampedFreq;
   public boolean initialized = false;
   public double position;
   public double velocity;
   public final OffsetPoint offset;

   public SpringSimulation(float finalPosition) {
      this.offset = new OffsetPoint();
      this.finalPosition = (double)finalPosition;
   }

   public SpringSimulation() {
      // Double.MAX_VALUE marks the final position as unset; update logs an error and returns null
      // until it is changed.
      this.finalPosition = Double.MAX_VALUE;
      this.offset = new OffsetPoint();
   }

   public final OffsetPoint update(double value, double dispValue, long dispTime) {
      if (!this.initialized) {
         if (this.finalPosition == Double.MAX_VALUE) {
            ExceptionUtils.logError("Error: Final position of the spring must be set before the animation starts");
            return null;
         }

         if (this.dampingRatio > (double)1.0F) {
            this.root1 = -this.dampingRatio * this.naturalFreq + this.naturalFreq * Math.sqrt((double)(this.dampingRatio * this.dampingRatio) - (double)1.0F);
            this.root2 = -this.dampingRatio * this.naturalFreq - this.naturalFreq * Math.sqrt((double)(this.dampingRatio * this.dampingRatio) - (double)1.0F);
         } else if (this.dampingRatio >= 0.0D && this.dampingRatio < (double)1.0F) {
            this.dampedFreq = this.naturalFreq * Math.sqrt((double)1.0F - this.dampingRatio * this.dampingRatio);
         }

         this.initialized = true;
      }

      // dispTime is in milliseconds and becomes seconds here.
      double firstCoefficient = dispTime / (double)1000.0F;
      // currentDisp is the starting distance from rest, and dispValue enters every branch as the
      // starting velocity.
      double currentDisp = value - this.finalPosition;
      double a;
      double c2;
      double intermediate1;
      double intermediate2;
      double displacement;
      if (this.dampingRatio > (double)1.0F) {
         // Overdamped: two real roots.
         a = (this.root2 * currentDisp - dispValue) / (this.root2 - this.root1);
         c2 = currentDisp - a;
         displacement = c2 * Math.pow(Math.E, this.root2 * firstCoefficient) + a * Math.pow(Math.E, this.root1 * firstCoefficient);
         intermediate1 = c2 * this.root2 * Math.pow(Math.E, this.root2 * firstCoefficient) + a * this.root1 * Math.pow(Math.E, this.root1 * firstCoefficient);
      } else if ((double)1.0F == this.dampingRatio) {
         // Critically damped.
         c2 = this.naturalFreq * currentDisp + dispValue;
         a = currentDisp + c2 * firstCoefficient;
         displacement = a * Math.pow(Math.E, -this.naturalFreq * firstCoefficient);
         intermediate1 = a * Math.pow(Math.E, -this.naturalFreq * firstCoefficient) * -this.naturalFreq + c2 * Math.pow(Math.E, -this.naturalFreq * firstCoefficient);
      } else {
         // Underdamped: oscillates with the damped frequency.
         c2 = (double)1.0F / this.dampedFreq;
         // Worked example with the defaults, value 100, finalPosition 0, dispValue 0 and dispTime
         // 0: a = (0.5 * 38.73 * 100) / 33.54, about 57.74. The displacement is then 100, and the
         // velocity is 57.74 * 33.54 - 38.73 * 100 * 0.5, which is 0.
         a = c2 * (this.dampingRatio * this.naturalFreq * currentDisp + dispValue);
         intermediate2 = Math.pow(Math.E, -this.dampingRatio * this.naturalFreq * firstCoefficient);
         displacement = intermediate2 * (currentDisp * Math.cos(this.dampedFreq * firstCoefficient) + a * Math.sin(this.dampedFreq * firstCoefficient));
         intermediate1 = intermediate2 * (a * this.dampedFreq * Math.cos(this.dampedFreq * firstCoefficient) - currentDisp * this.dampedFreq * Math.sin(this.dampedFreq * firstCoefficient)) + -this.naturalFreq * displacement * this.dampingRatio;
      }

      // The offset stores the absolute position (finalPosition plus displacement) and the
      // velocity, both narrowed to float; the next call overwrites them, so a caller that keeps a
      // result must copy it.
      c2 = this.finalPosition + displacement;
      this.offset.offsetX = (float)c2;
      this.offset.offsetY = (float)intermediate1;
      return this.offset;
   }
}
