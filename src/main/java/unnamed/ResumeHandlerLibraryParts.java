/*
 * One class serves several unrelated jobs, and each method casts the shared delegate to the one
 * type it needs. Those jobs are byte reading and skipping over an InputStream, collecting resolved
 * supertypes, resuming a continuation with a call's outcome, the start-up step that sends cached
 * crash reports, drawable lookup, RecyclerView child removal and Reed-Solomon error correction
 * over a GaloisField. Only newCall reads kind. Calling any method on an instance built with the
 * wrong delegate type fails with ClassCastException.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Library code that R8 had merged into ResumeHandler: Glide's drawable transcoder, image header
 * reader and resource decoders, kotlin-reflect's supertype walk, retrofit's suspend callback,
 * Crashlytics' start-up continuation, appcompat's drawable lookup, RecyclerView's child removal and
 * zxing's Reed-Solomon decoder. Nothing in the app calls it; like the other library copies in this
 * package it stays out of the build (build/excluded-sources.txt).
 */
public final class ResumeHandlerLibraryParts implements SuccessContinuation, Converter, ValueConsumer, ContextHolder3, ChildIterable, ErrorHandler2, ErrorHandler3 {
   /**
    * Read only by newCall: 3 builds an ImageDescriptor around the delegate, and any other value
    * builds a ContextDescriptor.
    */
   public final int kind;
   /**
    * Cast per method: InputStream for readByte, read and skip; GaloisField for correctErrors;
    * RecyclerView for removeItemView; Context for getDrawable and newCall's default branch;
    * CancellableContinuation for onSuccess and onFailure; ContinuationHolder for then;
    * TargetResolver for iterateChildren.
    */
   public final Object delegate;

   public ResumeHandlerLibraryParts(Object delegate, int kind) {
      this.kind = kind;
      this.delegate = delegate;
   }

   /**
    * Pairs kind 3 with a DescriptorConverter, so newCall on this instance always takes its
    * ImageDescriptor branch.
    */
   public ResumeHandlerLibraryParts() {
      this.kind = 3;
      this.delegate = new DescriptorConverter(11);
   }

   @Override
   public Class getDrawableClass() {
      return Drawable.class;
   }

   @Override
   public void consumeDrawable(Object value) {
      Drawable drawable = (Drawable)value;
   }

   @Override
   public Iterable iterateChildren(Object descriptor) {
      // Gets its result by walking the supertypes in the descriptor's metadata. For each one it
      // takes the constructor's declaration and its original, keeps only TypeDescriptors, resolves
      // them and collects the non-null results in the same order.
      TargetResolver resolver = (TargetResolver)this.delegate;
      Collection values = ((TypeDescriptor)descriptor).getMetadata().getValues();
      // Throws NullPointerException at this point when the metadata has no value collection,
      // before any list is built.
      values.getClass();
      Iterable supertypes = (Iterable)values;
      ArrayList result = new ArrayList();
      Iterator iterator = supertypes.iterator();

      while(iterator.hasNext()) {
         KotlinType type = (KotlinType)iterator.next();
         ClassDescriptor declaration = type.getConstructor().getDeclarationDescriptor();
         TypeParameterDescriptor resolved = null;
         ClassDescriptor original;
         // A supertype whose constructor has no declaration descriptor yields null here and is
         // skipped further down.
         if (declaration != null) {
            original = declaration.getOriginal();
         } else {
            original = null;
         }

         TypeDescriptor typeDescriptor;
         if (original instanceof TypeDescriptor) {
            typeDescriptor = (TypeDescriptor)original;
         } else {
            typeDescriptor = null;
         }

         if (typeDescriptor != null) {
            resolved = resolver.resolve(typeDescriptor);
         }

         // Supertypes that don't resolve are dropped, so the result can be shorter than the input
         // or empty.
         if (resolved != null) {
            result.add(resolved);
         }
      }

      return result;
   }

   @Override
   public ResourceDecoder newCall(DescriptorSource source) {
      // The source argument is not read; the result depends only on kind and delegate.
      int kind = this.kind;
      Object delegate = this.delegate;
      switch (kind) {
         case 3:
            return new ImageDescriptor((DescriptorConverter)delegate, 0);
         default:
            // Hands itself on as well, so the descriptor can reach this instance.
            return new ContextDescriptor((Context)delegate, this);
      }
   }

   @Override
   public Object getDrawable(int resId, Resources.Theme theme, Resources resources) {
      // The resources argument is unused; the lookup goes through the delegate context with the
      // given theme.
      Context context = (Context)this.delegate;
      return EventLogger2.getDrawableSafely(context, context, resId, theme);
   }

   @Override
   public int readUnsignedShort() throws IOException {
      // Big-endian: the first byte read is the high one, so bytes 0x01 then 0x02 give 0x0102,
      // which is 258.
      int high = this.readByte() << 8;
      return this.readByte() | high;
   }

   /**
    * onSuccess resumes with the decoded result, while onFailure wraps the throwable in Failure so
    * the continuation resumes exceptionally.
    */
   @Override
   public void onSuccess(Call call, DecodeResult result) {
      ((CancellableContinuation)this.delegate).resumeWith(result);
   }

   @Override
   public short readByte() throws IOException {
      // InputStream.read gives 0 to 255, or -1 at end of stream; the end becomes an exception, so
      // callers never see -1 as a byte.
      int value = ((InputStream)this.delegate).read();
      if (value == -1) {
         throw new DefaultImageHeaderParser$Reader$EndOfFileException();
      } else {
         return (short)value;
      }
   }

   @Override
   public void onFailure(Call call, Throwable error) {
      ((CancellableContinuation)this.delegate).resumeWith(new Failure(error));
   }

   @Override
   public int read(byte[] buffer, int length) throws IOException {
      // A single InputStream.read may return fewer bytes than asked, so the loop keeps reading
      // until length bytes arrive or the stream ends. For example, asking for 10 bytes with 4 left
      // returns 4. A length of 0 returns 0 without reading.
      int total = 0;
      int count = 0;

      for(; total < length; total += count) {
         count = ((InputStream)this.delegate).read(buffer, total, length - total);
         if (count == -1) {
            break;
         }
      }

      // Only an end of stream with nothing read throws; a partial read returns its count.
      if (total == 0 && count == -1) {
         throw new DefaultImageHeaderParser$Reader$EndOfFileException();
      } else {
         return total;
      }
   }

   @Override
   public long skip(long count) throws IOException {
      InputStream stream = (InputStream)this.delegate;
      // A negative request skips nothing and returns 0.
      if (count < 0L) {
         return 0L;
      }

      long remaining;
      long skipped;
      // InputStream.skip may return 0 even when data remains, so one byte is read to tell the
      // cases apart. A -1 ends the loop, and anything else counts as one byte skipped. For
      // example, asking for 100 with 30 bytes left returns 30.
      for(remaining = count; remaining > 0L; remaining -= skipped) {
         skipped = stream.skip(remaining);
         if (skipped <= 0L) {
            if (stream.read() == -1) {
               break;
            }

            skipped = 1L;
         }
      }

      return count - remaining;
   }

   @Override
   public Task then(Object value) {
      // Both branches return an already completed task with a null result. Null settings only log
      // a warning. Otherwise the request state is prepared, its queue dispatched and the
      // completion source completed with trySetResult, which does not throw if the source is
      // already complete.
      StartupSettings settings = (StartupSettings)value;
      ContinuationHolder holder = (ContinuationHolder)this.delegate;
      if (settings == null) {
         Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", (Throwable)null);
         return Tasks.forResult(null);
      } else {
         RequestState state = (RequestState)holder.second;
         RequestState.prepare(state);
         state.dispatcher.dispatch(null, (TaskQueue)state.queueHolder.queue);
         state.completionSource.trySetResult(null);
         return Tasks.forResult(null);
      }
   }

   // Reed-Solomon decoding: computes the syndromes, runs the Euclidean algorithm
   // and corrects the located errors in place.
   public void correctErrors(int[] received, int twoS) throws ReedSolomonException {
      // The received array is corrected in place. Syndromes come from this copy with its leading
      // zeros removed; for example, {0,0,5,7} becomes {5,7}, and an all-zero word becomes {0}.
      int[] coefficients = received;
      GaloisField field = (GaloisField)this.delegate;
      // An empty word logs an error and returns without throwing.
      if (received.length != 0) {
         int length = received.length;
         if (length > 1 && received[0] == 0) {
            int firstNonZero;
            for(firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; ++firstNonZero) {
            }

            if (firstNonZero == length) {
               coefficients = new int[]{0};
            } else {
               int trimmedLength = length - firstNonZero;
               coefficients = new int[trimmedLength];
               System.arraycopy(received, firstNonZero, coefficients, 0, trimmedLength);
            }
         }

         // Syndrome i is the polynomial evaluated at expTable[generatorBase + i], stored in
         // reverse so index 0 holds the highest-degree term. If every syndrome is zero, the word
         // is left untouched.
         int[] syndromes = new int[twoS];
         boolean noError = true;

         for(int i = 0; i < twoS; ++i) {
            int point = field.expTable[field.generatorBase + i];
            int evaluation;
            // At 0 only the constant term (the last coefficient) survives. At 1 the value is the
            // XOR of all coefficients, since field addition is XOR. Any other point uses Horner's
            // rule.
            if (point == 0) {
               evaluation = coefficients[coefficients.length - 1];
            } else if (point == 1) {
               evaluation = 0;
               int count = coefficients.length;

               for(int j = 0; j < count; ++j) {
                  int coefficient = coefficients[j];
                  GaloisField defaultField = GaloisField.galoisField4096;
                  evaluation ^= coefficient;
               }
            } else {
               evaluation = coefficients[0];
               int count = coefficients.length;

               for(int j = 1; j < count; ++j) {
                  evaluation = field.multiply(point, evaluation) ^ coefficients[j];
               }
            }

            syndromes[twoS - 1 - i] = evaluation;
            if (evaluation != 0) {
               noError = false;
            }
         }

         if (!noError) {
            Polynomial dividend = new Polynomial(field, syndromes);
            field.getClass();
            Polynomial zero = field.zeroPolynomial;
            if (twoS >= 0) {
               // Coefficients run from the highest degree down, so a length twoS+1 array with a 1
               // at index 0 is x^twoS.
               int[] monomialCoefficients = new int[twoS + 1];
               monomialCoefficients[0] = 1;
               Polynomial divisor = new Polynomial(field, monomialCoefficients);
               // Puts the higher-degree polynomial in the dividend for the Euclidean algorithm.
               if (divisor.degree() >= dividend.degree()) {
                  Polynomial swap = divisor;
                  divisor = dividend;
                  dividend = swap;
               }

               // t holds the running Bezout coefficient, starting from 1 with 0 as its
               // predecessor; its final value is the unnormalised error locator.
               Polynomial t = field.onePolynomial;
               Polynomial tPrevious = zero;

               // Stops once the remainder's degree is below twoS/2; with twoS 4, it stops at
               // degree 1 or less.
               while(divisor.degree() * 2 >= twoS) {
                  // A zero remainder before that bound means more errors than the code can
                  // correct.
                  if (divisor.isZero()) {
                     throw new ReedSolomonException("r_{i-1} was zero");
                  }

                  int leadingTermInverse = field.inverse(divisor.getCoefficient(divisor.degree()));
                  Polynomial quotient = zero;

                  // Long division in GF(2^m): each step cancels the dividend's leading term by
                  // adding scale times x^degreeDiff times the divisor.
                  while(dividend.degree() >= divisor.degree() && !dividend.isZero()) {
                     int degreeDiff = dividend.degree() - divisor.degree();
                     int scale = field.multiply(dividend.getCoefficient(dividend.degree()), leadingTermInverse);
                     if (degreeDiff < 0) {
                        ErrorLogger.logError();
                        return;
                     }

                     Polynomial term;
                     if (scale == 0) {
                        term = zero;
                     } else {
                        // An array of length degreeDiff+1 set only at index 0 is the monomial
                        // scale·x^degreeDiff.
                        int[] termCoefficients = new int[degreeDiff + 1];
                        termCoefficients[0] = scale;
                        term = new Polynomial(field, termCoefficients);
                     }

                     quotient = quotient.add(term);
                     int[] divisorCoefficients = (int[])divisor.coefficients;
                     GaloisField divisorField = (GaloisField)divisor.field;
                     if (degreeDiff < 0) {
                        ErrorLogger.logError();
                        return;
                     }

                     Polynomial shifted;
                     if (scale == 0) {
                        shifted = divisorField.zeroPolynomial;
                     } else {
                        int divisorLength = divisorCoefficients.length;
                        // Multiplying by x^degreeDiff leaves degreeDiff trailing zeros after the
                        // scaled coefficients.
                        int[] shiftedCoefficients = new int[degreeDiff + divisorLength];

                        for(int j = 0; j < divisorLength; ++j) {
                           shiftedCoefficients[j] = divisorField.multiply(divisorCoefficients[j], scale);
                        }

                        shifted = new Polynomial(divisorField, shiftedCoefficients);
                     }

                     dividend = dividend.add(shifted);
                  }

                  GaloisField quotientField = (GaloisField)quotient.field;
                  // Polynomials over different fields can't be multiplied; the error is reported
                  // and nothing is corrected.
                  if (!quotientField.equals((GaloisField)t.field)) {
                     ErrorReporter.reportIllegalArgument("GenericGFPolys do not have same GenericGF field");
                     return;
                  }

                  Polynomial product;
                  // Polynomial product by convolution, with XOR as addition; lengths q and t give
                  // q+t-1 coefficients.
                  if (!quotient.isZero() && !t.isZero()) {
                     int[] quotientCoefficients = (int[])quotient.coefficients;
                     int quotientLength = quotientCoefficients.length;
                     int[] tCoefficients = (int[])t.coefficients;
                     int tLength = tCoefficients.length;
                     int[] productCoefficients = new int[quotientLength + tLength - 1];

                     for(int j = 0; j < quotientLength; ++j) {
                        int coefficient = quotientCoefficients[j];

                        for(int k = 0; k < tLength; ++k) {
                           productCoefficients[j + k] ^= quotientField.multiply(coefficient, tCoefficients[k]);
                        }
                     }

                     product = new Polynomial(quotientField, productCoefficients);
                  } else {
                     product = quotientField.zeroPolynomial;
                  }

                  // nextT = quotient·t + tPrevious, because subtraction equals addition in
                  // characteristic 2.
                  Polynomial nextT = product.add(tPrevious);
                  // The remainder must end below the divisor's degree; otherwise a failure is
                  // reported and the method returns.
                  if (dividend.degree() >= divisor.degree()) {
                     ErrorHandler.reportFailure("Division algorithm failed to reduce polynomial? r: ", dividend, ", rLast: ", divisor);
                     return;
                  }

                  // Shifts the pair one Euclid step: the old divisor becomes the dividend and the
                  // remainder the new divisor.
                  Polynomial remainder = dividend;
                  dividend = divisor;
                  divisor = remainder;
                  tPrevious = t;
                  t = nextT;
               }

               // The locator is normalised by dividing by its constant term, so a zero constant
               // term cannot be handled.
               int sigmaTildeAtZero = t.getCoefficient(0);
               if (sigmaTildeAtZero == 0) {
                  throw new ReedSolomonException("sigmaTilde(0) was zero");
               }

               Polynomial[] sigmaOmega = new Polynomial[2];
               // After scaling, sigma has constant term 1 and omega (the last remainder, scaled
               // the same way) is the error evaluator.
               int inverse = field.inverse(sigmaTildeAtZero);
               sigmaOmega[0] = t.scale(inverse);
               sigmaOmega[1] = divisor.scale(inverse);
               Polynomial errorLocator = sigmaOmega[0];
               Polynomial errorEvaluator = sigmaOmega[1];
               int numErrors = errorLocator.degree();
               int[] errorLocations;
               // A degree-1 locator 1 + X·x has its one location X read straight from the x
               // coefficient.
               if (numErrors == 1) {
                  errorLocations = new int[]{errorLocator.getCoefficient(1)};
               } else {
                  errorLocations = new int[numErrors];
                  int found = 0;

                  // Tries every nonzero field element; each root j gives location inverse(j).
                  // Finding fewer roots than the degree throws.
                  for(int j = 1; j < field.size && found < numErrors; ++j) {
                     if (errorLocator.evaluateAt(j) == 0) {
                        errorLocations[found] = field.inverse(j);
                        ++found;
                     }
                  }

                  if (found != numErrors) {
                     throw new ReedSolomonException("Error locator degree does not match number of roots");
                  }
               }

               int locationCount = errorLocations.length;
               int[] errorMagnitudes = new int[locationCount];

               // Forney's formula: magnitude = omega(Xi⁻¹) divided by the product of (1 + Xj·Xi⁻¹)
               // over the other locations.
               for(int j = 0; j < locationCount; ++j) {
                  int xiInverse = field.inverse(errorLocations[j]);
                  int denominator = 1;

                  for(int k = 0; k < locationCount; ++k) {
                     if (j != k) {
                        int term = field.multiply(errorLocations[k], xiInverse);
                        int termPlusOne;
                        // Adding 1 in GF(2^m) flips the low bit, so term 6 becomes 7 and 7 becomes
                        // 6.
                        if ((term & 1) == 0) {
                           termPlusOne = term | 1;
                        } else {
                           termPlusOne = term & -2;
                        }

                        denominator = field.multiply(denominator, termPlusOne);
                     }
                  }

                  int magnitude = errorMagnitudes[j] = field.multiply(errorEvaluator.evaluateAt(xiInverse), field.inverse(denominator));
                  // With a nonzero generator base, the magnitude is multiplied by Xi⁻¹ once more.
                  if (field.generatorBase != 0) {
                     errorMagnitudes[j] = field.multiply(magnitude, xiInverse);
                  }
               }

               for(int j = 0; j < errorLocations.length; ++j) {
                  // Positions count back from the end of the untrimmed word; with length 10 and a
                  // location whose log is 3, index 6 is corrected.
                  int position = received.length - 1;
                  int location = errorLocations[j];
                  // Zero has no logarithm; this logs and returns, and corrections made in earlier
                  // iterations stay applied.
                  if (location == 0) {
                     ErrorLogger.logError();
                     return;
                  }

                  position -= field.logTable[location];
                  // A location past the start of the word throws, again after any earlier
                  // corrections were applied.
                  if (position < 0) {
                     throw new ReedSolomonException("Bad error location");
                  }

                  // Adding the magnitude with XOR restores the correct symbol.
                  received[position] ^= errorMagnitudes[j];
               }
            } else {
               ErrorLogger.logError();
            }
         }
      } else {
         ErrorLogger.logError();
      }
   }

   public void removeItemView(int index) {
      // The child, when present, is reported as detached and has its animation cleared before the
      // view is removed. A null child from getChildAt skips straight to removeViewAt.
      RecyclerView recyclerView = (RecyclerView)this.delegate;
      View child = recyclerView.getChildAt(index);
      if (child != null) {
         recyclerView.dispatchChildDetached(child);
         child.clearAnimation();
      }

      recyclerView.removeViewAt(index);
   }


   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast to T lets a checked throwable leave without a throws clause. The method
      // never returns normally; the RuntimeException return type lets a caller write throw
      // rethrow(e).
      throw (T)thrown;
   }
}
