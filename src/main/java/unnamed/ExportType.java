/*
 * The three kinds of export: order, store and delivery.
 */
package unnamed;

public enum ExportType {
   MobilOrder,
   MobilStore,
   MobilDelivery;
}
