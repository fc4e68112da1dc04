package unnamed;

import java.util.HashMap;

/**
 * Takes the commune picked in the market's commune search: its postal code and name, as the other
 * commune searches hand them on (DeliveryAddressBinder).
 */
public final class MarketSelectHandler implements SettingsListener {
    public final MarketHelper market;

    public MarketSelectHandler(MarketHelper market) {
        this.market = market;
    }

    @Override
    public void applyParams(HashMap params) {
        market.zipCode = (String) params.get("COMCODEPOSTAL");
        market.city = (String) params.get("COMNOM");
    }
}
