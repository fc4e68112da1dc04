/*
 * Fluent builder contract: every configuration method returns a ConfigBuilder3 so calls can be
 * chained, and build() ends the chain by producing an Item.
 */
package unnamed;

import java.util.List;

public interface ConfigBuilder3 {
   ConfigBuilder3 clearListeners();

   ConfigBuilder3 withStrategy(StrategyOption option);

   ConfigBuilder3 clearStrategy();

   ConfigBuilder3 withLimit(LimitOption option);

   /**
    * Takes a raw List, so element types aren't checked at compile time.
    */
   ConfigBuilder3 withItems(List items);

   ConfigBuilder3 withCodec(CodecOption option);

   ConfigBuilder3 withHeaders(HeaderOption option);

   ConfigBuilder3 withPolicy(PolicyOption option);

   ConfigBuilder3 withFilter(FilterOption option);

   ConfigBuilder3 withDefaults();

   ConfigBuilder3 withRetry();

   ConfigBuilder3 withCache();

   ConfigBuilder3 withTimeout(TimeoutOption option);

   ConfigBuilder3 withSerializer(SerializerOption option);

   ConfigBuilder3 reset();

   ConfigBuilder3 useDefaults();

   Item build();
}
