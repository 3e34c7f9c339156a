/*
 * Turns an edit-mode lock into a paging switch: while locked, swiping between pages of the
 * container's pager is turned off.
 */
package unnamed;

import com.esri.android.map.popup.PopupContainer;

public final class ContainerEditModeListener implements EditModeListener
{
    final PopupContainer container;

    public ContainerEditModeListener(
            final PopupContainer container
    )
    {
        this.container=container;
    }

    @Override
    public final void setLocked(final boolean locked)
    {
        container.containerView.pager.setPagingEnabled(!locked);
    }
}
