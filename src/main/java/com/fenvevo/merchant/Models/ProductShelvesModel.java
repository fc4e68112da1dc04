/*
 * Keeps the merchant's shelves in memory and sends shelf and product-removal requests through the
 * shared rpcManager. Each action_ method checks its arguments and then either posts an RPC action
 * with a response handler, or finishes the caller's progress handler at once when the arguments
 * are invalid. On success the handler updates mShelves; on error the rename handler undoes its
 * early name change. Each handler then sends a model event to this dispatcher's listeners. The
 * whole shelf list is replaced when an rpcEventGetShelfDetails arrives through the listener added
 * in registerListeners, and it is kept sorted by order, name and id. Deleting a shelf or a product
 * also purges the matching products from the ProductsModel singleton cache.
 */
package com.fenvevo.merchant.Models;

import android.app.Dialog;
import androidx.annotation.Nullable;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.Network.rpcActions.rpcActionCreateShelf;
import com.fenvevo.merchant.Network.rpcActions.rpcActionDeleteProduct;
import com.fenvevo.merchant.Network.rpcActions.rpcActionDeleteShelf;
import com.fenvevo.merchant.Network.rpcActions.rpcActionUpdateShelf;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCreateShelf;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventDeleteProduct;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventDeleteShelf;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetShelfDetails;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventUpdateShelf;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper.ResponseProgressHandler;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper.RpcEventHandler;
import com.fenvevo.merchant.jsonRpcUtilities.jsonUtil;
import com.fenvevo.merchant.legacyEvents.EventDispatcher;
import com.fenvevo.merchant.legacyEvents.kcEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

public final class ProductShelvesModel extends EventDispatcher<kcEvent> implements EventDispatcher.kcEventListener {
    final private static String TAG = "ProductShelvesModel";

    // Unique key under which this model registers with the rpcManager.
    private final String mEventListenerKey = UUID.randomUUID().toString();


    /**
     * Set to true once a successful shelf-details response has replaced mShelves; a failed
     * response leaves it unchanged.
     */
    private boolean mShelvesLoaded;
    /**
     * Replaced by reference on each successful load, so a list obtained earlier from getEntities()
     * is not the one the model uses afterwards.
     */
    protected ArrayList<kcShelf> mShelves = new ArrayList<kcShelf>();

    public final int getShelfCount() { return mShelves.size(); }

    /**
     * Returns false for a null or empty name and finishes uiManager without sending a request;
     * when true, the shelf appears in mShelves only after CreateShelfHandler receives a success
     * response.
     */
    public final boolean action_createShelf(String shelfName, RpcEventHandler uiManager){
        boolean paramsValid = shelfName != null && !shelfName.isEmpty();

        if(paramsValid) {
            rpcActionCreateShelf action = new rpcActionCreateShelf(shelfName);
            rpcManager.Instance().postAction(action, true, null, new CreateShelfHandler(uiManager));
        } else {
            RpcEventProgressHelper.finish(uiManager, null);
        }
        return paramsValid;
    }

    /**
     * An id of 0 is rejected. The shelf leaves mShelves only after the server confirms the delete,
     * so a failed delete leaves the local list as it was.
     */
    public final boolean action_deleteShelf(int shelfId, RpcEventHandler uiManager){
        boolean paramsValid = shelfId != 0;

        if(paramsValid) {
            rpcActionDeleteShelf action = new rpcActionDeleteShelf(shelfId);
            rpcManager.Instance().postAction(action, true, null, new DeleteShelfHandler(shelfId, uiManager));
        } else {
            RpcEventProgressHelper.finish(uiManager, null);
        }
        return paramsValid;
    }

    /**
     * Renames early: the local shelf gets the new name before the request is posted, and
     * RenameShelfHandler puts oldName back if the request fails. Returns false and finishes
     * uiManager when the id is 0, the name is null or empty, or no loaded shelf has that id.
     */
    public final boolean action_renameShelf(int shelfId, String shelfName, RpcEventHandler uiManager){
        boolean result = false;
        boolean paramsValid = shelfId != 0 && shelfName != null && !shelfName.isEmpty();

        if(paramsValid) {
            kcShelf shelf = getShelf(shelfId);

            result = shelf != null;
            if(result) {
                String oldName = shelf.getName();
                // Set before the action is built, because the action receives the shelf object
                // itself rather than the new name.
                shelf.setName(shelfName);

                rpcActionUpdateShelf action = new rpcActionUpdateShelf(shelf);
                rpcManager.Instance().postAction(action, true, null, new RenameShelfHandler(shelfId, oldName, uiManager));
            }
        }

        // A single check covers both invalid parameters and an id that matches no loaded shelf.
        if(!result) {
            RpcEventProgressHelper.finish(uiManager, null);
        }

        return result;
    }

    /**
     * The product must already sit on a shelf, because the success handler removes it from
     * product.getShelf(). Progress is reported to a Dialog here rather than to an RpcEventHandler.
     */
    public final boolean action_removeProduct(kcProduct product, Dialog uiManager) {
        boolean productValid = product != null && product.getShelf() != null;

        if(productValid) {
            rpcActionDeleteProduct action = new rpcActionDeleteProduct(product);
            rpcManager.Instance().postAction(action, true, null, new RemoveProductHandler(product, uiManager));
        } else {
            RpcEventProgressHelper.finish(uiManager, null);
        }
        return productValid;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change the model directly.
     */
    public final ArrayList<kcShelf> getEntities(){
        return mShelves;
    }
    /**
     * An out-of-range position returns null instead of throwing; for example, with three shelves,
     * positions -1 and 3 both give null.
     */
    public final kcShelf getEntity(int pos){
        if(pos >= 0 && pos < mShelves.size()) {
            return mShelves.get(pos);
        } else {
            return null;
        }
    }

    public final String[] getTitles(){
        return getTitles(null);
    }

    /**
     * With label "All" and shelves A and B, the result is ["All", "A", "B"]. A null entry in
     * mShelves is skipped, but the array is sized from the full list, so in that case the last
     * slot stays null.
     */
    public final String[] getTitles(String labelAllItems){
        boolean useLabelAllItems = labelAllItems != null && !labelAllItems.isEmpty();

        // Make space for the optional leading label
        String[] ret = new String[mShelves.size() + (useLabelAllItems ? 1 : 0)];

        int curIt = 0;
        if(useLabelAllItems){
            ret[curIt++] = labelAllItems;
        }
        for(kcShelf shelf : mShelves){
            if(shelf != null){
                ret[curIt++] = shelf.getName();
            }
        }
        return ret;
    }

    /**
     * Scans from the end and stops at the first match, so duplicate ids resolve to the highest
     * index. For example, with ids [4, 7, 7], looking up 7 gives 2. Returns -1 when no shelf has
     * the id, including when nothing has been loaded.
     */
    public final int getPosFromId(int id){
        int pos = -1;
        int shelfIndex = mShelves.size();

        while(pos < 0 && --shelfIndex >= 0){
            kcShelf shelf = mShelves.get(shelfIndex);
            if(shelf != null){
                if(shelf.getId() == id){
                    pos = shelfIndex;
                }
            }
        }
        return pos;
    }

    /**
     * Returns null when no loaded shelf has this id. Callers such as the response handlers depend
     * on this when a shelf disappears while a request is pending.
     */
    @Nullable
    public final kcShelf getShelf(int id) {
        int pos = getPosFromId(id);

        if(pos >= 0) {
            return mShelves.get(pos);
        } else {
            return null;
        }
    }

    /**
     * Called after each load and each create. A rename does not re-sort, so a renamed shelf keeps
     * its place until the next load or create.
     */
    private void sortShelves(){
        Collections.sort(mShelves, new SortCompare());
    }

    /**
     * Orders by getOrder() ascending, then by name ignoring case, then by id. For example, order 1
     * comes before order 2; with equal orders, "apple" comes before "Banana"; equal names fall
     * back to the lower id.
     */
    private static class SortCompare implements Comparator<kcShelf>{
        @Override
        public int compare(kcShelf lhsS, kcShelf rhsS) {
            int ret = lhsS.getOrder() - rhsS.getOrder();
            if(ret == 0){
                ret = lhsS.getName().compareToIgnoreCase(rhsS.getName());
                if(ret == 0){
                    ret = lhsS.getId() - rhsS.getId();
                }
            }
            return ret;
        }
    }

    /**
     * An error response keeps the previous list. A success response takes over the event's list
     * and sorts it in place.
     */
    private void handle_rpcEventGetShelfDetails(rpcEventGetShelfDetails event){
        if(!event.isError()){
            mShelves = event.getShelves();
            mShelvesLoaded = true;
            sortShelves();
        }
    }

    /**
     * kcEventShelvesLoaded is sent for failed loads too, because it wraps the rpc event either
     * way; listeners must inspect that event to tell success from failure.
     */
    @Override
    public final void onEvent(kcEvent event) {
        if(event instanceof rpcEventGetShelfDetails) {
            handle_rpcEventGetShelfDetails((rpcEventGetShelfDetails) event);
            sendEvent(new kcEventShelvesLoaded((rpcEvent)event));
        }
    }

    /**
     * Subscribes only to rpcEventGetShelfDetails. The per-instance key lets unRegisterListeners
     * remove exactly this subscription.
     */
    @Override
    public final void registerListeners() {
        rpcManager.Instance().addListener(mEventListenerKey, this, rpcEventGetShelfDetails.class);
    }

    @Override
    public final void unRegisterListeners() {
        rpcManager.Instance().rmvListener(mEventListenerKey);
    }

    /**
     * Stores the id and the previous name because the shelf is looked up again when the response
     * arrives. Both outcomes send kcEventShelfRenamed carrying the rpc event, so listeners refresh
     * either way.
     */
    private class RenameShelfHandler extends ResponseProgressHandler<rpcEventUpdateShelf> {
        final protected int mShelfId;
        final protected String mOldName;

        public RenameShelfHandler(int shelfId, String oldName, RpcEventHandler handler) {
            super(handler);
            mShelfId = shelfId;
            mOldName = oldName;
        }

        @Override
        public void onSuccess(rpcEventUpdateShelf event) {
            // The shelf may have been removed while the rename was pending, in which case getShelf
            // returns null here.
            kcShelf shelf = getShelf(mShelfId);
            if(shelf != null) {
                // The server's result overwrites the local fields, so whatever name the server
                // stored replaces the one set early.
                shelf.fromJson(event.getResultObject());
            }
            sendEvent(new kcEventShelfRenamed(mShelfId, event));
        }

        @Override
        public void onError(rpcEvent event) {
            kcShelf shelf = getShelf(mShelfId);
            if(shelf != null) {
                // Restores the name that action_renameShelf replaced before posting.
                shelf.setName(mOldName);
            }
            sendEvent(new kcEventShelfRenamed(mShelfId, event));
        }
    }

    public static class kcEventShelfRenamed extends kcEventShelfAbstract {
        public kcEventShelfRenamed(int shelfId, rpcEvent rpcEvent) {
            super(shelfId, rpcEvent);
        }
    }

    /**
     * Removes the shelf locally only on success. The error path still sends kcEventShelfDeleted,
     * so listeners learn the outcome from the wrapped rpc event.
     */
    private class DeleteShelfHandler extends ResponseProgressHandler<rpcEventDeleteShelf> {
        protected final int mShelfId;

        public DeleteShelfHandler(int shelfId, RpcEventHandler handler) {
            super(handler);
            mShelfId = shelfId;
        }

        @Override
        public void onSuccess(rpcEventDeleteShelf event) {
            int shelfPos = getPosFromId(mShelfId);
            if(shelfPos >= 0) {
                mShelves.remove(shelfPos);
            }

            // Runs even when the shelf was not found in mShelves, so cached products that
            // reference the id are always purged after a confirmed delete.
            ProductsModel.Instance().shelfRemoved(mShelfId);

            sendEvent(new kcEventShelfDeleted(mShelfId, event));
        }

        @Override
        public void onError(rpcEvent event) {
            sendEvent(new kcEventShelfDeleted(mShelfId, event));
        }
    }

    public static class kcEventShelfDeleted extends kcEventShelfAbstract {
        public kcEventShelfDeleted(int shelfId, rpcEvent rpcEvent) {
            super(shelfId, rpcEvent);
        }
    }

    /**
     * Adds the shelf returned by the server. On error it reports shelf id 0, since no shelf exists
     * locally.
     */
    private class CreateShelfHandler extends ResponseProgressHandler<rpcEventCreateShelf> {

        public CreateShelfHandler(RpcEventHandler handler) {
            super(handler);
        }

        @Override
        public void onSuccess(rpcEventCreateShelf event) {
            kcShelf newShelf = event.getSelf();

            int id = newShelf.getId();

            mShelves.add(newShelf);

            // Fills the new shelf's products from the "products" array in the same response before
            // listeners are notified.
            newShelf.loadProducts(jsonUtil.getArrayObject(event.getResultObject(), "products"));

            // Re-sorts so the new shelf takes its ordered place instead of staying at the end,
            // where add put it.
            sortShelves();

            sendEvent(new kcEventShelfCreated(id, event));
        }

        @Override
        public void onError(rpcEvent event) {
            sendEvent(new kcEventShelfCreated(0, event));
        }
    }

    public static class kcEventShelfCreated extends kcEventShelfAbstract {
        public kcEventShelfCreated(int shelfId, rpcEvent rpcEvent) {
            super(shelfId, rpcEvent);
        }
    }

    /**
     * Base for shelf events: it carries the affected shelf id next to the rpc event passed to
     * kcModelEvent.
     */
    protected static class kcEventShelfAbstract extends kcModelEvent {
        final private int mShelfId;

        public kcEventShelfAbstract(int shelfId, rpcEvent rpcEvent) {
            super(rpcEvent);
            mShelfId = shelfId;
        }

        public int getId(){ return mShelfId; }
    }

    public static class kcEventShelvesLoaded extends kcModelEvent {
        public kcEventShelvesLoaded(rpcEvent rpcEvent){
            super(rpcEvent);
        }
    }

    public static class kcEventRemoveProduct extends kcModelEvent {
        public kcEventRemoveProduct(rpcEvent rpcEvent){
            super(rpcEvent);
        }
    }

    /**
     * Removes the product from its shelf and from the ProductsModel cache only after the server
     * confirms the delete.
     */
    private class RemoveProductHandler extends ResponseProgressHandler<rpcEventDeleteProduct> {
        protected final kcProduct mProduct;

        public RemoveProductHandler(kcProduct product, Dialog uiManager){
            super(uiManager);
            mProduct = product;
        }

        @Override
        public void onSuccess(rpcEventDeleteProduct event) {
            // The cache removal and kcEventRemoveProduct both depend on the shelf actually holding
            // the product; if it did not, no event is sent.
            if(mProduct.getShelf().removeProduct(mProduct)) {
                ProductsModel.Instance().removeFromCache(mProduct);

                sendEvent(new kcEventRemoveProduct(event));
            }
        }

        @Override
        public void onError(rpcEvent event) {
            // Failure is only logged with the product's JSON; no event is sent and the shelf is
            // left unchanged.
            Log.e(TAG, "RemoveProductHandler.onEvent - Product remove failed "+ mProduct.toJson().toString());
        }
    }
}
