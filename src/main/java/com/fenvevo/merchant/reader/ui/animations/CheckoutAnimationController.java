package com.fenvevo.merchant.reader.ui.animations;

/**
 * Stand-in for the newer card-reader SDK's checkout animation base (not in the tree; the legacy
 * SDK's is com.fenvevo.merchant.ui.animations.CheckoutAnimationController): the type its Dagger
 * component has a no-op inject for.
 */
public abstract class CheckoutAnimationController {
}
