/*
 * Declares an empty BaseModel subclass that adds no fields or behaviour.
 */
package app.ui;

import app.base.BaseModel;

public final class DocListBaseAdapter extends BaseModel {
}
