package unnamed;

/**
 * A cart's data set and the two line lists shown from it. MainThreadDispatcher kind 0 observes the
 * cart: once it holds rows, a change empties both lists and puts them back to their unloaded state,
 * so they are read again from the new cart.
 */
public final class OrderCart {
    public final ClientDataSet dataSet;
    public final ClientDataSet primaryList;
    public final ClientDataSet secondaryList;

    public OrderCart(ClientDataSet dataSet, ClientDataSet primaryList, ClientDataSet secondaryList) {
        this.dataSet = dataSet;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        dataSet.addObserver(new MainThreadDispatcher(this, 0));
    }
}
