package purchase.helper

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.inapppurchase.R
import com.jalleria.inapppurchase.databinding.ContainerViewBinding
import ui.model.IncludedElementsUiModel

/**
 * RecyclerView adapter that shows each included element's name in an inflated container view.
 * items is a plain var with no change notification, so after replacing it the adapter must be
 * notified before the list redraws.
 */
class SubscriptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<IncludedElementsUiModel> = emptyList()

    class SubscriptionViewHolder(val binding: ContainerViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // This cast relies on onCreateViewHolder being the only source of holders and throws
        // ClassCastException for any other holder type.
        holder as SubscriptionViewHolder
        val element = items[i]
        with(holder.binding) {
            text.text = element.name
        }

    }

    /**
     * There is a single view type, so the second argument i is never read.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        i: Int,
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself, and passing parent
        // still applies its layout params.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.container_view, parent, false)
        return SubscriptionViewHolder(
            ContainerViewBinding.bind(view)
        )
    }

}
