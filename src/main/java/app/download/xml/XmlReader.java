/*
 * Reads XML from a pull parser into an existing target instead of returning a new object.
 */
package app.download.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface XmlReader<T> {
    void fromXml(XmlPullParser parser, T target) throws IOException, XmlPullParserException;
}
