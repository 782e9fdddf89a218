/*
 * Gson type token carrying the generic type ArrayList of String.
 */
package app.share;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {
}
