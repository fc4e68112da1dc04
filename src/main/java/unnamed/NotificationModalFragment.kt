/*
 * Base dialog for a notification modal whose subclasses supply the texts, image, two button
 * actions and a SwipeDirection that picks one of four layouts. onCreateView inflates that layout
 * and makes the dialog window transparent and untitled. onViewCreated then binds the views, fills
 * them and wires both buttons. If setSingleActionModal was called beforehand, it also hides one
 * button.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

import com.fenvevo.designlib.circuitui.components.SumUpButton

internal abstract class NotificationModalFragment : DialogFragment() {

    abstract val titleText: String
    abstract val descriptionText: String?
    abstract val primaryButtonText: String
    abstract val secondaryButtonText: String
    abstract val primaryButtonAction: ActionCallback2
    abstract val secondaryButtonAction: ActionCallback2

    abstract val imageDrawable: Drawable?
    abstract val notificationModalType: SwipeDirection

    private lateinit var primaryButton: SumUpButton

    private lateinit var secondaryButton: SumUpButton

    private var singleActionModal: SingleActionButton? = null

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The when is exhaustive over SwipeDirection, so adding a direction fails to compile until
        // it gets a layout here.
        val layout: Int = when (notificationModalType) {
            SwipeDirection.HORIZONTAL -> R.layout.fragment_horizontal_double_action_modal
            SwipeDirection.VERTICAL -> R.layout.fragment_vertical_double_action_modal
            SwipeDirection.HORIZONTAL_DESTRUCTIVE -> R.layout.fragment_destructive_horizontal_double_action_modal
            SwipeDirection.VERTICAL_DESTRUCTIVE -> R.layout.fragment_destructive_vertical_double_action_modal
        }

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // only after onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return layoutInflater.inflate(layout, parent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lateinit views exist only from here on, so touching them earlier throws
        // UninitializedPropertyAccessException.
        image = view.findViewById(R.id.image)
        title = view.findViewById(R.id.title)
        description = view.findViewById(R.id.description)
        primaryButton = view.findViewById(R.id.primary_button)
        secondaryButton = view.findViewById(R.id.secondary_button)

        // A null drawable leaves whatever image the layout declares.
        imageDrawable?.let { image.setImageDrawable(it) }
        title.text = titleText
        descriptionText?.let {
            description.text = it
        } ?: run {
            val descParams = description.layoutParams as LinearLayout.LayoutParams
            descParams.setMargins(0, 0, 0, 0)
            description.layoutParams = descParams
            description.visibility = View.GONE
        }
        primaryButton.text = primaryButtonText
        secondaryButton.text = secondaryButtonText

        // The lambdas read the action properties on each click, so a getter returning a new
        // callback takes effect without rebinding.
        primaryButton.setOnClickListener { primaryButtonAction.onAction() }
        secondaryButton.setOnClickListener { secondaryButtonAction.onAction() }

        // Null keeps both buttons. PRIMARY shows only the primary button, and SECONDARY only the
        // secondary one. In both cases the kept button's margins are zeroed.
        singleActionModal?.let {
            if (it == SingleActionButton.PRIMARY) {
                val primaryButtonParams: LinearLayout.LayoutParams = primaryButton.layoutParams as LinearLayout.LayoutParams
                primaryButtonParams.setMargins(0, 0, 0, 0)
                primaryButton.layoutParams = primaryButtonParams
                primaryButton.visibility = View.VISIBLE
            } else {
                primaryButton.visibility = View.GONE
            }

            if (it == SingleActionButton.SECONDARY) {
                val secondaryButtonParams: LinearLayout.LayoutParams = secondaryButton.layoutParams as LinearLayout.LayoutParams
                secondaryButtonParams.setMargins(0, 0, 0, 0)
                secondaryButton.layoutParams = secondaryButtonParams
                secondaryButton.visibility = View.VISIBLE
            } else {
                secondaryButton.visibility = View.GONE
            }
        }
    }

    /**
     * The choice is read only in onViewCreated, so call this before the view is created. It
     * returns this for chaining.
     */
    fun setSingleActionModal(singleAction: SingleActionButton): NotificationModalFragment {
        this.singleActionModal = singleAction
        return this
    }

    private lateinit var image: ImageView
    private lateinit var title: TextView
    private lateinit var description: TextView
}
