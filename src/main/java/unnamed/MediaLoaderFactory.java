/*
 * One class serving several roles. The kind field, chosen at construction, decides which loader
 * buildFetcher returns. The other roles ignore kind: they supply default crash settings regardless
 * of the input JSON, point a MediaExtractor or MediaMetadataRetriever at an AssetFileDescriptor
 * range, filter out members carrying the MARKER annotation, and wrap the background Executor.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class MediaLoaderFactory implements Transformer2, MediaSourceSetter, Converter, SettingsFactory, DescriptorFilter, TypedMember, ComponentCreator {
   public static final MediaLoaderFactory DEFAULT = new MediaLoaderFactory(0);
   public static final MediaLoaderFactory ASSET = new MediaLoaderFactory(1);
   public static final MediaLoaderFactory CONTENT = new MediaLoaderFactory(2);
   public static final MediaLoaderFactory PREFETCH = new MediaLoaderFactory(3);
   public final int kind;

   public MediaLoaderFactory(int kind) {
      this.kind = kind;
   }

   // Default settings, valid for one hour
   public static CrashSettings createDefaultConfig(TimeProvider timeProvider) {
      return new CrashSettings(System.currentTimeMillis() + 3600000L, new SessionSettings(8), new FeatureFlags(true, false, false), 10.0D, 1.2D, 60);
   }

   @Override
   public CrashSettings parse(TimeProvider timeProvider, JSONObject json) {
      // Ignores the JSON entirely and always returns the default configuration.
      return createDefaultConfig(timeProvider);
   }

   @Override
   public void setExtractorSource(MediaExtractor extractor, Object source) throws IOException {
      AssetFileDescriptor descriptor = (AssetFileDescriptor)source;
      // Offset and length restrict reading to the descriptor's range rather than the whole file.
      extractor.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
   }

   @Override
   public boolean accepts(TypeDescriptor owner, MemberDescriptor member) {
      // Throws NullPointerException on a null owner; the owner is otherwise unused.
      owner.getClass();
      return !member.getAnnotations().hasAnnotation(AnnotationNames.MARKER);
   }

   @Override
   public ResourceLoader buildFetcher(LoaderRegistry registry) {
      // The four constants use kinds 0 to 3, so they all take the default branch; only an instance
      // built with kind 4 gets the loader made from ReflectionSupport(10).
      switch(this.kind) {
      case 4:
         return new StreamLoader(new ReflectionSupport(10), 0);
      default:
         return new StreamLoader(registry.build(Uri.class, InputStream.class), 2);
      }
   }

   @Override
   public void setRetrieverSource(MediaMetadataRetriever retriever, Object source) {
      AssetFileDescriptor descriptor = (AssetFileDescriptor)source;
      retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
   }

   @Override
   public KotlinType getType() {
      // Always throws; callers must not reach this path.
      throw new IllegalStateException("This method should not be called");
   }

   @Override
   public Object transform(RequestData2 container) {
      return new ExecutorWrapper((Executor)container.get(new QualifiedType(BackgroundQualifier.class, Executor.class)));
   }
}
