/*
 * Two-way XML mapping for T: toXml writes a value through an XmlSerializer, and fromXml reads a
 * new T from a pull parser.
 */
package app.download.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface XmlConverter<T> {
    void toXml(XmlSerializer serializer, T content) throws XmlPullParserException, IOException;

    T fromXml(XmlPullParser parser) throws XmlPullParserException, IOException;
}
