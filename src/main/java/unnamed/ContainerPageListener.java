package unnamed;

import com.esri.android.map.popup.PopupContainer;

/**
 * Page listener that records the selected page on the container.
 */
public final class ContainerPageListener extends ForwardingPageListener
{
    final PopupContainer container;

    public ContainerPageListener(
            final PopupContainer container
    )
    {
        super();
        this.container=container;
    }

    /**
     * container.currentPage is updated before forwarding, so a forwarded listener already sees the new
     * position.
     */
    @Override
    public final void onPageSelected(final int position)
    {
        container.currentPage=position;
        super.onPageSelected(position);
    }
}
