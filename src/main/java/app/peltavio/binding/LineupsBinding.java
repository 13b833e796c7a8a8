/*
 * Binds a lineup player row the same way as LineupsAltBinding, pouring one PlayerUi into the nine
 * views held by LineupsBindingBase. Dirty bit 1 comes from setVariable and bit 2 from
 * invalidateAll. executeBindings swaps the flags to 0 under the lock and, if either bit was set,
 * reads every player field and updates all views at once. Because the constructor calls
 * invalidateAll, the first pass with no player sets null texts, passes null to setIcons and gives
 * false to both visibility calls.
 */
package app.peltavio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.internal.pal.VisibilityBindingAdapter;
import com.jalleria.peltavio.lineup.view.LineupsIconsContainer;

import app.icons.LineupIcon;
import lineup.ui.PlayerUi;

import java.util.List;
import com.jalleria.R;

public final class LineupsBinding extends LineupsBindingBase {
  // ids of views without binding expressions, mapped to their slots in the bindings array
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These views have ids but no binding expression, and mapBindings places them at these
    // indexes; slot 8 becomes the base's icon and slot 10 its divider.
    sViewsWithIds.put(R.id.lineup_player_image, 8);
    sViewsWithIds.put(2131428575, 9);
    sViewsWithIds.put(R.id.lineup_player_divider, 10);
  }

  /**
   * All bits stay set until the constructor's invalidateAll writes 2, so pending bindings report
   * true from the start.
   */
  public long dirtyFlags = -1L;

  public LineupsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, sViewsWithIds));
  }

  private LineupsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // The casts must match the layout: slot 3 must be the icon container and slot 4 the
    // LinearLayout caption row, or construction throws ClassCastException.
    super(bindingComponent, view, ((ImageView) bindings[8]), ((LineupsIconsContainer) bindings[3]), ((TextView) bindings[7]), ((TextView) bindings[1]),
        (TextView) bindings[6], (TextView) bindings[2], (LinearLayout) bindings[4],
        (TextView) bindings[5], (View) bindings[10]);
    this.iconsContainer.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.homeNameView.setTag(null);
    this.awayNameView.setTag(null);
    this.scoreView.setTag(null);
    this.positionView.setTag(null);
    this.captionLayout.setTag(null);
    this.captionView.setTag(null);
    setRootTag(view);
    // rebind dirty variables
    invalidateAll();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
      // Always false, because the base passes 0 local fields and nothing is registered for
      // observation.
      return false;
    }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // The field is read once, so a concurrent setVariable cannot mix two players in one pass.
    final PlayerUi data = this.data;
    java.lang.String dataSubPlayer = null;
    java.lang.String dataPlayerShirt = null;
    java.lang.String dataSubTime = null;
    boolean dataIsExpand = false;
    java.lang.String dataPlayerName = null;
    java.lang.String dataPosition = null;
    List<LineupIcon> dataPlayerIcons = null;
    boolean dataPlayerIconsGetSizeLabelIsIsEmpty = false;

    // When data is null every local keeps its default, so all texts become null, setIcons gets
    // null, and both flags passed to VisibilityBindingAdapter.setVisible are false.
    if ((dirtyFlags & 0x3L) != 0) {

        if (data != null) {
          // read data.subPlayer
          dataSubPlayer = data.getSubPlayer();
          // read data.playerShirt
          dataPlayerShirt = data.getPlayerShirt();
          // read data.subTime
          dataSubTime = data.getSubTime();
          // read data.isExpand
          dataIsExpand = data.isSubstitute();
          // read data.playerName
          dataPlayerName = data.getPlayerName();
          // read data.position
          dataPosition = data.getPosition();
          // read data.playerIcons
          dataPlayerIcons = data.getPlayerIcons();
        }

        // read data.playerIcons != null && !(data.playerIcons.size() == 0)
        dataPlayerIconsGetSizeLabelIsIsEmpty = dataPlayerIcons != null && dataPlayerIcons.size() != 0;
    }
    // The icon container is shown only for a non-empty list, and the caption row only when
    // isSubstitute is true.
    if ((dirtyFlags & 0x3L) != 0) {
        this.iconsContainer.setIcons(dataPlayerIcons);
        VisibilityBindingAdapter.setVisible(this.iconsContainer, dataPlayerIconsGetSizeLabelIsIsEmpty);
        this.homeNameView.setText(dataPlayerShirt);
        this.awayNameView.setText(dataPlayerName);
        this.scoreView.setText(dataSubPlayer);
        this.positionView.setText(dataPosition);
        VisibilityBindingAdapter.setVisible(this.captionLayout, dataIsExpand);
        this.captionView.setText(dataSubTime);
    }
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Any id other than 1 returns false and leaves both the flags and data alone.
    if (1 == variableId) {
      this.data = (PlayerUi) variable;
      synchronized (this) {
        dirtyFlags |= 1L;
      }
      notifyPropertyChanged(1);
      super.requestRebind();
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return this.dirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // This overwrites rather than ORs; bit 2 alone passes the 0x3 test, so the next pass
      // rewrites every view.
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }
}
