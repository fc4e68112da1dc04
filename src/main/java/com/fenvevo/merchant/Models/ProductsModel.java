/*
 * Caches products by id in a singleton that is created on first use. It posts product create,
 * update and picture requests through rpcManager. The price methods post no request here: they
 * change the cached product and send an event. Response handlers look the product up again by id
 * when the reply arrives, apply the server's data to it, move it between shelves when its shelf
 * changed, and send kcEventAdded or kcEventUpdate. ProductShelvesModel calls the package-private
 * removeFromCache and shelfRemoved to keep this cache in step with deleted products and shelves.
 */
package com.fenvevo.merchant.Models;

import android.graphics.Bitmap;
import androidx.annotation.NonNull;

import com.fenvevo.merchant.Network.rpcActions.rpcActionAddProductPicture;
import com.fenvevo.merchant.Network.rpcActions.rpcActionCreateProduct;
import com.fenvevo.merchant.Network.rpcActions.rpcActionUpdateProduct;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventAddProductPicture;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCreateProduct;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventUpdateProduct;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper.ResponseProgressHandler;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper.RpcEventHandler;
import com.fenvevo.merchant.legacyEvents.kcEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ProductsModel extends EntitiesContainer<kcProduct> {
    /**
     * Created by the first call to Instance() and cleared by reset(); everything cached lives in
     * this one object.
     */
    static protected ProductsModel sInstance;
    static public ProductsModel Instance(){
        if(sInstance == null){
            sInstance = new ProductsModel();
        }
        return sInstance;
    }

    /**
     * Drops the singleton instance so that the next call to Instance() creates a new one.
     */
    static public void reset() {
        sInstance = null;
    }

    /**
     * Hooks registerListeners into construction; in this class it has an empty body.
     */
    protected ProductsModel(){
        super();
        registerListeners();
    }

    /**
     * Returns false when the cache is null or the rate has no id. Otherwise it stops at the first
     * cached product whose VAT id matches.
     */
    public final boolean isVatInUse(@NonNull VatRate vatRate) {
        HashMap<Integer, kcProduct> items = getEntities();
        boolean inUse = false;

        if (mEntities != null) {
            Integer vatId = vatRate.getId();
            if (vatId != null) {
                for (HashMap.Entry<Integer, kcProduct> item : items.entrySet()) {
                    if (item.getValue().getVatId() == vatId) {
                        inUse = true;
                        break;
                    }
                }
            }
        }

        return inUse;
    }

    /**
     * Returns false when the product is not cached, the price is null, or product.addPrice rejects
     * it. kcEventPriceAdded is sent only when the add succeeds.
     */
    public final boolean action_addPrice(int productId, kcPrice price) {
        kcProduct product = getEntity(productId);

        boolean paramsValid = product != null && price != null;

        if(paramsValid){
            paramsValid = product.addPrice(price);
            if(paramsValid) {
                sendEvent(new kcEventPriceAdded(productId));
            }
        }
        return paramsValid;
    }

    /**
     * Mirrors action_addPrice: the event is sent only when product.removePrice reports success.
     */
    public final boolean action_removePrice(int productId, kcPrice price) {
        kcProduct product = getEntity(productId);

        boolean paramsValid = product != null && price != null;

        if(paramsValid){
            paramsValid = product.removePrice(price);
            if(paramsValid) {
                sendEvent(new kcEventPriceDeleted(productId));
            }
        }
        return paramsValid;
    }

    /**
     * A product id of 0 or a null bitmap finishes uiManager at once; otherwise AddPictureHandler
     * applies the returned image URL.
     */
    public final boolean action_addProductPicture(int productId, Bitmap bitmap, RpcEventHandler uiManager) {
        boolean paramsValid = productId != 0 && bitmap != null;

        if(paramsValid) {
            rpcActionAddProductPicture action = new rpcActionAddProductPicture(productId, bitmap);
            rpcManager.Instance().postAction(action, true, null,
                    new AddPictureHandler(productId, uiManager));
        } else {
            RpcEventProgressHelper.finish(uiManager, null);
        }

        return paramsValid;
    }

    @Override
    public final void onEvent(@NonNull kcEvent event) {

    }

    /**
     * Returns whether the product's id was cached and has now been removed; a null product returns
     * false.
     */
    boolean removeFromCache(kcProduct product) {
        boolean ret = false;


        if(product != null) {
            ret = mEntities.containsKey(product.getId());
        }

        if(ret) {
            mEntities.remove(product.getId());
        }
        return ret;
    }

    /**
     * Collects the matching products first and removes them in a second pass, because removing
     * entries from the map inside the loop over its entry set would break that iteration.
     */
    void shelfRemoved(int shelfId){
        ArrayList<kcProduct> toRemove = new ArrayList<>();
        //remove all products which are attached to the shelf
        for ( Map.Entry<Integer, kcProduct> entry : mEntities.entrySet()) {
            kcProduct product = entry.getValue();

            if(product != null && product.getShelfId() == shelfId) {
                toRemove.add(product);
            }
        }

        for(kcProduct product : toRemove) {
            removeFromCache(product);
        }
        toRemove.clear();
    }

    /**
     * Returns false for a null product without posting anything. oldShelfId is kept for the
     * response: 0 skips the shelf-move step, and userModel supplies the shelves model for that
     * step.
     */
    public final boolean action_updateProduct(kcProduct product, RpcEventHandler uiManager, int oldShelfId, final UserModel userModel){
        boolean paramsValid = product != null;

        if(paramsValid) {
            rpcActionUpdateProduct action = new rpcActionUpdateProduct(product);
            rpcManager.Instance().postAction(action, true, null, new UpdateProductHandler(product, uiManager, oldShelfId, userModel));
        }

        return paramsValid;
    }

    /**
     * Only a product marked new, with a positive shelf id, is sent; otherwise the method returns
     * false and posts nothing.
     */
    public final boolean action_createProduct(kcProduct product, int shelfId, RpcEventHandler uiManager) {
        boolean valid = product != null && product.isNewProduct() && shelfId > 0;
        if (valid) {
            rpcActionCreateProduct action = new rpcActionCreateProduct(shelfId, product);
            rpcManager.Instance().postAction(action, true, null, new CreateProductHandler(product, uiManager));
        }
        return valid;
    }

    @Override
    public final void registerListeners() {

    }

    @Override
    public final void unRegisterListeners() {

    }

    /**
     * Remembers the id of the locally created product so that the cached object can be found again
     * and updated with the server's data.
     */
    private class CreateProductHandler extends ResponseProgressHandler<rpcEventCreateProduct> {
        private final int mProductId;

        public CreateProductHandler(@NonNull kcProduct product, RpcEventHandler handler) {
            super(handler);
            mProductId = product.getId();
        }

        @Override
        public void onSuccess(@NonNull rpcEventCreateProduct event) {
            kcProduct newProduct = event.getSelf();

            // The cached product is taken out before its fields are overwritten from the server
            // copy and put back afterwards, so the cache entry matches the updated object.
            kcProduct oldProduct = getEntity(mProductId);
            if (oldProduct != null) {
                removeEntity(oldProduct);
                // Copy the data ...
                oldProduct.fromJson(newProduct.toJson());
                // ... then add back to the cache
                addEntity(oldProduct);
                // Places the product on the shelf it now refers to and then tells listeners which
                // product and shelf were added.
                oldProduct.getShelf().addProduct(oldProduct);
                sendEvent(new kcEventAdded(oldProduct.getId(), oldProduct.getShelfId()));
            }
        }

        @Override
        public void onError(rpcEvent event) {
        }

    }

    /**
     * Applies the server's result to the cached product and, when its shelf changed, moves it from
     * the old shelf to the new one.
     */
    private class UpdateProductHandler extends ResponseProgressHandler<rpcEventUpdateProduct> {
        final int mId, mOldShelfId;
        private final UserModel mUserModel;

        UpdateProductHandler(kcProduct product, RpcEventHandler handler, int oldShelfId, UserModel userModel){
            super(handler);
            mId = product.getId();
            mOldShelfId = oldShelfId;
            mUserModel = userModel;
        }

        @Override
        public void onSuccess(rpcEventUpdateProduct event){
            kcProduct product = getEntity(mId);

            if(product != null) {
                product.fromJson(event.getResultObject());

                // For example, with oldShelfId 3 and the server reporting shelf 5, the product is
                // removed from shelf 3, if that shelf is loaded, and added to shelf 5. When
                // oldShelfId is 0, no move is checked.
                if(mOldShelfId != 0 && mOldShelfId != product.getShelfId()) {
                    kcShelf oldShelf = mUserModel.getShelvesModel().getShelf(mOldShelfId);

                    if(oldShelf != null) {
                        oldShelf.removeProduct(product);
                    }

                    product.getShelf().addProduct(product);
                }
            }

            // Sent even when the product is no longer cached, so listeners still learn that the
            // update finished.
            sendEvent(new kcEventUpdate(mId, mOldShelfId));
        }

        @Override
        public void onError(rpcEvent event) {
            // Puts back the shelf id that the product had before the update was posted, but only
            // when that id is known, that is, non-zero.
            kcProduct product = getEntity(mId);
            if(product != null && mOldShelfId != 0) {
                product.setShelfId(mOldShelfId);
            }
        }
    }

    public static class kcEventAdded extends kcEventAbstract {
        public kcEventAdded(int productId, int shelfId) {
            super(productId, shelfId);
        }
    }

    /**
     * The one-argument form sets shelf id 0, meaning no shelf is given.
     */
    public static class kcEventUpdate extends kcEventAbstract {
        public kcEventUpdate(int productId) {
            this(productId, 0);
        }
        public kcEventUpdate(int productId, int shelfId) {
            super(productId, shelfId);
        }
    }

    public static class kcEventPriceAdded extends kcEventAbstract {
        public kcEventPriceAdded(int productId) {
            super(productId);
        }
    }

    public static class kcEventPriceDeleted extends kcEventAbstract {
         public kcEventPriceDeleted(int productId) {
            super(productId);
        }
    }

    /**
     * Base for product events. It takes no rpc event; shelfId defaults to 0 when only a product id
     * is known.
     */
    public static class kcEventAbstract extends kcModelEvent {
        private final int mProductId;
        private final int mShelfId;

        public kcEventAbstract(int productId) {
            this(productId, 0);
        }
        public kcEventAbstract(int productId, int shelfId){
            mProductId = productId;
            mShelfId = shelfId;
        }

        public int getProductId(){ return mProductId; }
        public int getShelfId() {return mShelfId;}
    }

    /**
     * Declared without a type argument, so onSuccess receives a plain rpcEvent and casts it to the
     * picture response.
     */
    private class AddPictureHandler extends ResponseProgressHandler{
        int mProductId;

        AddPictureHandler(int productId, RpcEventHandler uiManager){
            super(uiManager);
            mProductId = productId;
        }
        @Override
        public void onSuccess(rpcEvent event){
            rpcEventAddProductPicture result = (rpcEventAddProductPicture)event;

            // The product may have been evicted in the meantime, in which case there is nothing to
            // update.
            kcProduct product = ProductsModel.Instance().getEntity(mProductId);
            if (product != null) {
                // Only the image URL from the response is copied; the product's other fields stay
                // as they are.
                product.setImageUrl(result.getSelf().getImageUrl());
            }

            sendEvent(new ProductsModel.kcEventUpdate(mProductId));
        }

        @Override
        public void onError(rpcEvent event){

        }
    }
}
