package holder;

/**
 * A banner page holder whose pages are whole screens of content (a function grid, a guide page).
 */
public interface PageViewHolder<T> extends ViewHolder<T> {
}
