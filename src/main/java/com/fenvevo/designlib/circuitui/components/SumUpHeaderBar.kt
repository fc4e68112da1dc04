/*
 * A header bar view with a fixed height that inflates and binds its own layout, then configures
 * itself from XML attributes in init through the same private setters that the public methods
 * call, so XML and code take one path. The navigation style decides whether the single primary
 * button or the pair of back-to-home buttons is shown. A shared click listener goes on all three
 * buttons. Icons and titles hide themselves on null, zero or blank input, and the layout mode
 * picks which text view gets the superscript styling.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.fenvevo.designlib.circuitui.R

import unnamed.HeaderBarAttrs
import unnamed.HeaderBarBinding
import unnamed.LayoutMode
import unnamed.NavigationButtonStyle
import unnamed.getDimension

class SumUpHeaderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the inflated child views; it is assigned in init before any setter runs, because every
     * setter reads it.
     */
    val binding: HeaderBarBinding

    init {
        // With this as root, inflate attaches the layout to the bar and returns the bar itself, so
        // bind finds the children inside it.
        val view = inflate(context, R.layout.header_bar, this)
        binding = HeaderBarBinding.bind(view)

        // Reads only the XML attrs, with no default style; each index below is a position in
        // HeaderBarAttrs.attrs: 0 enabled, 1 action icon, 2 overflow icon, 3 navigation style, 4
        // superscript, 5 title, 6 layout mode.
        val array = context.theme.obtainStyledAttributes(
            attrs,
            HeaderBarAttrs.attrs,
            0,
            0,
        )

        setSuperscriptTitleText(array.getString(4))
        setTitleText(array.getString(5))

        val actionIconValue = TypedValue()
        // When the attribute is absent, getValue leaves resourceId at 0, which the setter treats
        // as hide, so an unset icon ends up GONE.
        array.getValue(1, actionIconValue)
        setActionItemIcon(actionIconValue.resourceId)

        val overflowMenuIconValue = TypedValue()
        array.getValue(2, overflowMenuIconValue)
        setOverflowMenuItem(overflowMenuIconValue.resourceId)

        array.getInt(
            3,
            NavigationButtonStyle.Navigational.attributeValue,
        ).run {
            // first throws NoSuchElementException if the XML holds an int that matches no entry;
            // an absent attribute falls back to Navigational.
            val type = NavigationButtonStyle.entries.first { it.attributeValue == this }
            setHeaderBarStyle(type)
        }

        array.getInt(
            6,
            LayoutMode.Normal.attributeValue,
        ).run {
            val layoutMode = LayoutMode.entries.first { it.attributeValue == this }
            setTitleSuperscriptTitleStyle(layoutMode)
        }

        // An unset flag leaves the action enabled at full opacity.
        setActionEnabled(array.getBoolean(0, true))

        // Must come after every read, since a recycled TypedArray throws when it is read again.
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height always comes from the theme default, so layout_height in XML or a parent's
        // spec cannot change the bar's height.
        val height = getDimension(context, R.attr.header_bar_layout_default_height)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY),
        )
    }

    /**
     * Disabling blocks clicks and dims the action icon to 38 percent opacity; it does not hide it.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun setActionEnabled(isEnabled: Boolean) {
        setActionItemEnabled(isEnabled)
    }

    /**
     * @param drawable Drawable to be shown in the action icon.
     *
     * If [drawable] is null, the action icon will not be visible.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun setActionIcon(drawable: Drawable?) {
        setActionItemIcon(drawable)
    }

    /**
     * @param iconResource Resource ID of the drawable to be shown in the action icon.
     *
     * If [iconResource] is set to `0`, the action icon will not be visible.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun setActionIcon(@DrawableRes iconResource: Int) {
        setActionItemIcon(iconResource)
    }

    /**
     * The one listener goes to all three navigation buttons, since a given style shows either the
     * primary button or the back-to-home pair.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun setNavigationOnClickListener(listener: () -> Unit) {
        // Set listener to primary navigation button.
        binding.primaryNavigation.setOnClickListener { listener() }

        // Set listener to secondary navigation button.
        binding.backToHomeStart.setOnClickListener { listener() }
        binding.backToHomeEnd.setOnClickListener { listener() }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setOnActionItemClickListener(listener: () -> Unit) {
        binding.actionIcon.setOnClickListener { listener() }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setOnOverflowMenuItemClickListener(listener: () -> Unit) {
        binding.overflowMenu.setOnClickListener { listener() }
    }

    /**
     * @param drawable Drawable to be shown in the overflow menu icon.
     *
     * If [drawable] is null, the overflow menu icon will not be visible.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun setOverflowMenuIcon(drawable: Drawable?) {
        setOverflowMenuItem(drawable)
    }

    /**
     * @param iconResource Resource ID of the drawable to be shown in the overflow menu icon.
     *
     * If [iconResource] is set to `0`, the overflow menu icon will not be visible.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun setOverflowMenuIcon(@DrawableRes iconResource: Int) {
        setOverflowMenuItem(iconResource)
    }

    fun setStyle(style: NavigationButtonStyle) {
        setHeaderBarStyle(style)
    }

    /**
     * @param superscriptTitle Superscript text of the header bar.
     *
     * If superscriptTitle is null or blank, the text view will be [GONE].
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun setSuperscriptTitle(superscriptTitle: CharSequence?) {
        setSuperscriptTitleText(superscriptTitle)
    }

    /**
     * Normal gives the superscript view 12sp bold text; Swapped moves that look to the title view
     * instead.
     */
    fun setTitleAndSuperscriptStyles(layoutMode: LayoutMode) {
        setTitleSuperscriptTitleStyle(layoutMode)
    }

    /**
     * @param title Title text of the header bar.
     *
     * If title is null or blank, the text view will be [GONE].
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun setTitle(title: CharSequence?) {
        setTitleText(title)
    }

    private fun setActionItemEnabled(isEnabled: Boolean) {
        with(binding.actionIcon) {
            this.isEnabled = isEnabled
            // The 0.38 alpha marks the disabled state while keeping the icon in place.
            alpha = if (isEnabled) 1.0f else 0.38f
        }
    }

    private fun setActionItemIcon(drawable: Drawable?) {
        if (drawable == null) {
            binding.actionIcon.visibility = GONE
        } else {
            binding.actionIcon.setImageDrawable(drawable)
            binding.actionIcon.visibility = VISIBLE
        }
    }

    /**
     * Resource ID 0 is the hide signal, which matches what init passes when no icon attribute is
     * set.
     */
    private fun setActionItemIcon(@DrawableRes iconResource: Int) {
        if (iconResource == 0) {
            binding.actionIcon.visibility = GONE
        } else {
            binding.actionIcon.setImageResource(iconResource)
            binding.actionIcon.visibility = VISIBLE
        }
    }

    private fun setOverflowMenuItem(drawable: Drawable?) {
        if (drawable == null) {
            binding.overflowMenu.visibility = GONE
        } else {
            binding.overflowMenu.setImageDrawable(drawable)
            binding.overflowMenu.visibility = VISIBLE
        }
    }

    /**
     * Same rule as the action icon: 0 hides it, and any other ID is loaded and shown.
     */
    private fun setOverflowMenuItem(@DrawableRes iconResource: Int) {
        if (iconResource == 0) {
            binding.overflowMenu.visibility = GONE
        } else {
            binding.overflowMenu.setImageResource(iconResource)
            binding.overflowMenu.visibility = VISIBLE
        }
    }

    private fun setHeaderBarStyle(style: NavigationButtonStyle) {
        // Navigational and Closable share the primary button and differ only in icon; BackToHome
        // hides it and uses the back-to-home pair.
        when (style) {
            NavigationButtonStyle.Navigational -> setUpPrimaryNavigationType(style.navigationIcon)
            NavigationButtonStyle.Closable -> setUpPrimaryNavigationType(style.navigationIcon)
            NavigationButtonStyle.BackToHome -> setUpSecondaryNavigationType(style.navigationIcon)
        }
    }

    private fun setSuperscriptTitleText(superscriptTitle: CharSequence?) {
        binding.superscriptTitle.apply superscriptTitleView@{
            // The text is set even when blank, so the view keeps exactly what was passed while
            // GONE; a string of only spaces counts as blank.
            this@superscriptTitleView.text = superscriptTitle
            if (
                superscriptTitle.isNullOrBlank()
            ) {
                visibility = GONE
            } else {
                visibility = VISIBLE
            }
        }
    }

    private fun setTitleSuperscriptTitleStyle(layoutMode: LayoutMode) {
        val title: TextView
        val superscriptTitle: TextView

        when (layoutMode) {
            LayoutMode.Normal -> {
                title = binding.titleText
                superscriptTitle = binding.superscriptTitle
            }

            LayoutMode.Swapped -> {
                title = binding.superscriptTitle
                superscriptTitle = binding.titleText
            }
        }

        // textSize has to follow setTextAppearance, which would otherwise replace the 12sp with
        // the style's size; only the superscript view is resized.
        superscriptTitle.setTextAppearance(R.style.TextAppearance_Design_Body16Bold)
        superscriptTitle.textSize = 12f

        title.setTextAppearance(R.style.TextAppearance_Design_Body16)
    }

    private fun setTitleText(title: CharSequence?) {
        binding.titleText.apply title_text@{
            this@title_text.text = title
            if (
                title.isNullOrBlank()
            ) {
                visibility = GONE
            } else {
                visibility = VISIBLE
            }
        }
    }

    private fun setBackToHomeVisibility(visibility: Int) {
        binding.apply {
            backToHomeStart.visibility = visibility
            backToHomeEnd.visibility = visibility
        }
    }

    /**
     * Any positive effect applies the header_bar_elevation dimension; zero or a negative value,
     * for example -1, removes the elevation.
     */
    private fun setElevation(effect: Int) {
        val elevation = when {
            effect > 0 -> {
                resources.getDimension(R.dimen.header_bar_elevation)
            }
            else -> 0f
        }
        this.elevation = elevation
    }

    private fun setUpPrimaryNavigationType(@DrawableRes iconId: Int) {
        // Hiding the back-to-home pair first means a switch away from BackToHome leaves no stale
        // buttons visible.
        setBackToHomeVisibility(GONE)
        binding.apply action_items@{
            primaryNavigation.visibility = VISIBLE
            primaryNavigation.setImageResource(iconId)
        }
    }

    private fun setUpSecondaryNavigationType(@DrawableRes iconId: Int) {
        binding.apply action_items@{
            primaryNavigation.visibility = GONE
            setBackToHomeVisibility(VISIBLE)
            // Only backToHomeEnd gets the style's icon; backToHomeStart keeps whatever icon its
            // layout defines.
            backToHomeEnd.setImageResource(iconId)
        }
    }
}
