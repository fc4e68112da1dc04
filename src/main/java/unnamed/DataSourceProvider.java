package unnamed;

/**
 * An adapter over a ClientDataSet: a bound spinner finds its selection in the adapter's data set
 * (DataBindingAdapter).
 */
public interface DataSourceProvider {
    ClientDataSet getDataSource();
}
