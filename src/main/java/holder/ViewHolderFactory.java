package holder;

/**
 * Makes a new holder for each banner page.
 */
public interface ViewHolderFactory<VH extends ViewHolder> {
    VH createViewHolder();
}
