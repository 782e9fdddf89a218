/*
 * Holds a fixed lookup table that turns a named character reference, such as the "copy" in
 * "&copy;", into the single character it stands for. A static initializer fills one shared map
 * once, when the class is first initialized, so readers see the full table without calling any
 * setup method. Callers look up the bare name, without the leading ampersand or trailing
 * semicolon. They get back a boxed Character, or null when the name is not present.
 */
package html.entities;

import java.util.HashMap;

/**
 * Static HTML entity decoder database.
 */
public final class HtmlEntities {
    
    /**
     * Maps each entity name, as a case-sensitive String key, to a Character value. Because this is
     * a raw HashMap, get returns Object, so callers cast the result to Character. They must also
     * handle null for absent names, for example "COPY", or "&amp;" with its delimiters still
     * attached.
     */
    public static final HashMap ENTITIES;
    
    static {
        // Assigned here in the static block rather than at the declaration, which a static final
        // field permits because it is set exactly once during class initialization, before any
        // other code can read it.
        ENTITIES = new HashMap();
            
        ENTITIES.put("nbsp", new Character((char) 160));
        ENTITIES.put("iexcl", new Character((char) 161));
        ENTITIES.put("cent", new Character((char) 162));
        ENTITIES.put("pound", new Character((char) 163));
        ENTITIES.put("curren", new Character((char) 164));
        ENTITIES.put("yen", new Character((char) 165));
        ENTITIES.put("brvbar", new Character((char) 166));
        ENTITIES.put("sect", new Character((char) 167));
        ENTITIES.put("uml", new Character((char) 168));
        ENTITIES.put("copy", new Character((char) 169));
        ENTITIES.put("ordf", new Character((char) 170));
        ENTITIES.put("laquo", new Character((char) 171));
        ENTITIES.put("not", new Character((char) 172));
        ENTITIES.put("shy", new Character((char) 173));
        ENTITIES.put("reg", new Character((char) 174));
        ENTITIES.put("macr", new Character((char) 175));
        ENTITIES.put("deg", new Character((char) 176));
        ENTITIES.put("plusmn", new Character((char) 177));
        ENTITIES.put("sup2", new Character((char) 178));
        ENTITIES.put("sup3", new Character((char) 179));
        ENTITIES.put("acute", new Character((char) 180));
        ENTITIES.put("micro", new Character((char) 181));
        ENTITIES.put("para", new Character((char) 182));
        ENTITIES.put("middot", new Character((char) 183));
        ENTITIES.put("cedil", new Character((char) 184));
        ENTITIES.put("sup1", new Character((char) 185));
        ENTITIES.put("ordm", new Character((char) 186));
        ENTITIES.put("raquo", new Character((char) 187));
        ENTITIES.put("frac14", new Character((char) 188));
        ENTITIES.put("frac12", new Character((char) 189));
        ENTITIES.put("frac34", new Character((char) 190));
        ENTITIES.put("iquest", new Character((char) 191));
        // Upper- and lower-case letter names are separate keys: "Agrave" gives 192 while "agrave"
        // further down gives 224, exactly 32 more, which is the case offset inside this Latin-1
        // range.
        ENTITIES.put("Agrave", new Character((char) 192));
        ENTITIES.put("Aacute", new Character((char) 193));
        ENTITIES.put("Acirc", new Character((char) 194));
        ENTITIES.put("Atilde", new Character((char) 195));
        ENTITIES.put("Auml", new Character((char) 196));
        ENTITIES.put("Aring", new Character((char) 197));
        ENTITIES.put("AElig", new Character((char) 198));
        ENTITIES.put("Ccedil", new Character((char) 199));
        ENTITIES.put("Egrave", new Character((char) 200));
        ENTITIES.put("Eacute", new Character((char) 201));
        ENTITIES.put("Ecirc", new Character((char) 202));
        ENTITIES.put("Euml", new Character((char) 203));
        ENTITIES.put("Igrave", new Character((char) 204));
        ENTITIES.put("Iacute", new Character((char) 205));
        ENTITIES.put("Icirc", new Character((char) 206));
        ENTITIES.put("Iuml", new Character((char) 207));
        ENTITIES.put("ETH", new Character((char) 208));
        ENTITIES.put("Ntilde", new Character((char) 209));
        ENTITIES.put("Ograve", new Character((char) 210));
        ENTITIES.put("Oacute", new Character((char) 211));
        ENTITIES.put("Ocirc", new Character((char) 212));
        ENTITIES.put("Otilde", new Character((char) 213));
        ENTITIES.put("Ouml", new Character((char) 214));
        ENTITIES.put("times", new Character((char) 215));
        ENTITIES.put("Oslash", new Character((char) 216));
        ENTITIES.put("Ugrave", new Character((char) 217));
        ENTITIES.put("Uacute", new Character((char) 218));
        ENTITIES.put("Ucirc", new Character((char) 219));
        ENTITIES.put("Uuml", new Character((char) 220));
        ENTITIES.put("Yacute", new Character((char) 221));
        ENTITIES.put("THORN", new Character((char) 222));
        ENTITIES.put("szlig", new Character((char) 223));
        ENTITIES.put("agrave", new Character((char) 224));
        ENTITIES.put("aacute", new Character((char) 225));
        ENTITIES.put("acirc", new Character((char) 226));
        ENTITIES.put("atilde", new Character((char) 227));
        ENTITIES.put("auml", new Character((char) 228));
        ENTITIES.put("aring", new Character((char) 229));
        ENTITIES.put("aelig", new Character((char) 230));
        ENTITIES.put("ccedil", new Character((char) 231));
        ENTITIES.put("egrave", new Character((char) 232));
        ENTITIES.put("eacute", new Character((char) 233));
        ENTITIES.put("ecirc", new Character((char) 234));
        ENTITIES.put("euml", new Character((char) 235));
        ENTITIES.put("igrave", new Character((char) 236));
        ENTITIES.put("iacute", new Character((char) 237));
        ENTITIES.put("icirc", new Character((char) 238));
        ENTITIES.put("iuml", new Character((char) 239));
        ENTITIES.put("eth", new Character((char) 240));
        ENTITIES.put("ntilde", new Character((char) 241));
        ENTITIES.put("ograve", new Character((char) 242));
        ENTITIES.put("oacute", new Character((char) 243));
        ENTITIES.put("ocirc", new Character((char) 244));
        ENTITIES.put("otilde", new Character((char) 245));
        ENTITIES.put("ouml", new Character((char) 246));
        ENTITIES.put("divide", new Character((char) 247));
        ENTITIES.put("oslash", new Character((char) 248));
        ENTITIES.put("ugrave", new Character((char) 249));
        ENTITIES.put("uacute", new Character((char) 250));
        ENTITIES.put("ucirc", new Character((char) 251));
        ENTITIES.put("uuml", new Character((char) 252));
        ENTITIES.put("yacute", new Character((char) 253));
        ENTITIES.put("thorn", new Character((char) 254));
        ENTITIES.put("yuml", new Character((char) 255));
        // The (char) cast keeps the low 16 bits of the int. Every value in this table is below
        // 65536, so each entry is stored unchanged as a single UTF-16 unit and no name here needs
        // a surrogate pair.
        ENTITIES.put("fnof", new Character((char) 402));
        // Greek capitals run from 913 upward and their lower-case forms from 945, again 32 apart,
        // so "Alpha" and "alpha" resolve to different characters.
        ENTITIES.put("Alpha", new Character((char) 913));
        ENTITIES.put("Beta", new Character((char) 914));
        ENTITIES.put("Gamma", new Character((char) 915));
        ENTITIES.put("Delta", new Character((char) 916));
        ENTITIES.put("Epsilon", new Character((char) 917));
        ENTITIES.put("Zeta", new Character((char) 918));
        ENTITIES.put("Eta", new Character((char) 919));
        ENTITIES.put("Theta", new Character((char) 920));
        ENTITIES.put("Iota", new Character((char) 921));
        ENTITIES.put("Kappa", new Character((char) 922));
        ENTITIES.put("Lambda", new Character((char) 923));
        ENTITIES.put("Mu", new Character((char) 924));
        ENTITIES.put("Nu", new Character((char) 925));
        ENTITIES.put("Xi", new Character((char) 926));
        ENTITIES.put("Omicron", new Character((char) 927));
        ENTITIES.put("Pi", new Character((char) 928));
        ENTITIES.put("Rho", new Character((char) 929));
        ENTITIES.put("Sigma", new Character((char) 931));
        ENTITIES.put("Tau", new Character((char) 932));
        ENTITIES.put("Upsilon", new Character((char) 933));
        ENTITIES.put("Phi", new Character((char) 934));
        ENTITIES.put("Chi", new Character((char) 935));
        ENTITIES.put("Psi", new Character((char) 936));
        ENTITIES.put("Omega", new Character((char) 937));
        ENTITIES.put("alpha", new Character((char) 945));
        ENTITIES.put("beta", new Character((char) 946));
        ENTITIES.put("gamma", new Character((char) 947));
        ENTITIES.put("delta", new Character((char) 948));
        ENTITIES.put("epsilon", new Character((char) 949));
        ENTITIES.put("zeta", new Character((char) 950));
        ENTITIES.put("eta", new Character((char) 951));
        ENTITIES.put("theta", new Character((char) 952));
        ENTITIES.put("iota", new Character((char) 953));
        ENTITIES.put("kappa", new Character((char) 954));
        ENTITIES.put("lambda", new Character((char) 955));
        ENTITIES.put("mu", new Character((char) 956));
        ENTITIES.put("nu", new Character((char) 957));
        ENTITIES.put("xi", new Character((char) 958));
        ENTITIES.put("omicron", new Character((char) 959));
        ENTITIES.put("pi", new Character((char) 960));
        ENTITIES.put("rho", new Character((char) 961));
        // "sigmaf" takes 962 and "sigma" 963, so the final and ordinary lower-case sigma are
        // distinct keys with adjacent values.
        ENTITIES.put("sigmaf", new Character((char) 962));
        ENTITIES.put("sigma", new Character((char) 963));
        ENTITIES.put("tau", new Character((char) 964));
        ENTITIES.put("upsilon", new Character((char) 965));
        ENTITIES.put("phi", new Character((char) 966));
        ENTITIES.put("chi", new Character((char) 967));
        ENTITIES.put("psi", new Character((char) 968));
        ENTITIES.put("omega", new Character((char) 969));
        ENTITIES.put("thetasym", new Character((char) 977));
        ENTITIES.put("upsih", new Character((char) 978));
        ENTITIES.put("piv", new Character((char) 982));
        // From here the values leave the consecutive runs and jump across punctuation, letterlike
        // symbols, arrows and mathematical operators, so a value cannot be inferred from its
        // neighbour.
        ENTITIES.put("bull", new Character((char) 8226));
        ENTITIES.put("hellip", new Character((char) 8230));
        ENTITIES.put("prime", new Character((char) 8242));
        ENTITIES.put("Prime", new Character((char) 8243));
        ENTITIES.put("oline", new Character((char) 8254));
        ENTITIES.put("frasl", new Character((char) 8260));
        ENTITIES.put("weierp", new Character((char) 8472));
        // Insertion order has no effect on lookups: "image" at 8465 is added after "weierp" at
        // 8472, and a HashMap ignores the order in which keys arrive.
        ENTITIES.put("image", new Character((char) 8465));
        ENTITIES.put("real", new Character((char) 8476));
        ENTITIES.put("trade", new Character((char) 8482));
        ENTITIES.put("alefsym", new Character((char) 8501));
        ENTITIES.put("larr", new Character((char) 8592));
        ENTITIES.put("uarr", new Character((char) 8593));
        ENTITIES.put("rarr", new Character((char) 8594));
        ENTITIES.put("darr", new Character((char) 8595));
        ENTITIES.put("harr", new Character((char) 8596));
        ENTITIES.put("crarr", new Character((char) 8629));
        // Double arrows reuse the single-arrow names with a capital letter, so "lArr" (8656) and
        // "larr" (8592) are both present and a lookup must keep the exact casing.
        ENTITIES.put("lArr", new Character((char) 8656));
        ENTITIES.put("uArr", new Character((char) 8657));
        ENTITIES.put("rArr", new Character((char) 8658));
        ENTITIES.put("dArr", new Character((char) 8659));
        ENTITIES.put("hArr", new Character((char) 8660));
        ENTITIES.put("forall", new Character((char) 8704));
        ENTITIES.put("part", new Character((char) 8706));
        ENTITIES.put("exist", new Character((char) 8707));
        ENTITIES.put("empty", new Character((char) 8709));
        ENTITIES.put("nabla", new Character((char) 8711));
        ENTITIES.put("isin", new Character((char) 8712));
        ENTITIES.put("notin", new Character((char) 8713));
        ENTITIES.put("ni", new Character((char) 8715));
        ENTITIES.put("prod", new Character((char) 8719));
        ENTITIES.put("sum", new Character((char) 8721));
        ENTITIES.put("minus", new Character((char) 8722));
        ENTITIES.put("lowast", new Character((char) 8727));
        ENTITIES.put("radic", new Character((char) 8730));
        ENTITIES.put("prop", new Character((char) 8733));
        ENTITIES.put("infin", new Character((char) 8734));
        ENTITIES.put("ang", new Character((char) 8736));
        // Some keys are short common words, such as "and", "or", "int", "not" and "empty". As map
        // keys they are plain strings and match only that exact entity name.
        ENTITIES.put("and", new Character((char) 8743));
        ENTITIES.put("or", new Character((char) 8744));
        ENTITIES.put("cap", new Character((char) 8745));
        ENTITIES.put("cup", new Character((char) 8746));
        ENTITIES.put("int", new Character((char) 8747));
        ENTITIES.put("there4", new Character((char) 8756));
        ENTITIES.put("sim", new Character((char) 8764));
        ENTITIES.put("cong", new Character((char) 8773));
        ENTITIES.put("asymp", new Character((char) 8776));
        ENTITIES.put("ne", new Character((char) 8800));
        ENTITIES.put("equiv", new Character((char) 8801));
        ENTITIES.put("le", new Character((char) 8804));
        ENTITIES.put("ge", new Character((char) 8805));
        ENTITIES.put("sub", new Character((char) 8834));
        ENTITIES.put("sup", new Character((char) 8835));
        ENTITIES.put("nsub", new Character((char) 8836));
        ENTITIES.put("sube", new Character((char) 8838));
        ENTITIES.put("supe", new Character((char) 8839));
        ENTITIES.put("oplus", new Character((char) 8853));
        ENTITIES.put("otimes", new Character((char) 8855));
        ENTITIES.put("perp", new Character((char) 8869));
        ENTITIES.put("sdot", new Character((char) 8901));
        ENTITIES.put("lceil", new Character((char) 8968));
        ENTITIES.put("rceil", new Character((char) 8969));
        ENTITIES.put("lfloor", new Character((char) 8970));
        ENTITIES.put("rfloor", new Character((char) 8971));
        ENTITIES.put("lang", new Character((char) 9001));
        ENTITIES.put("rang", new Character((char) 9002));
        ENTITIES.put("loz", new Character((char) 9674));
        ENTITIES.put("spades", new Character((char) 9824));
        ENTITIES.put("clubs", new Character((char) 9827));
        ENTITIES.put("hearts", new Character((char) 9829));
        ENTITIES.put("diams", new Character((char) 9830));
        // The five markup-significant names are added near the end. Because map order does not
        // matter, "amp" still resolves to 38, the ampersand, and "lt" to 60, wherever they are
        // inserted.
        ENTITIES.put("quot", new Character((char) 34));
        ENTITIES.put("amp", new Character((char) 38));
        // "apos" is included alongside the other four, so a decoder using this table turns
        // "&apos;" into an apostrophe (39) as well.
        ENTITIES.put("apos", new Character((char) 39));
        ENTITIES.put("lt", new Character((char) 60));
        ENTITIES.put("gt", new Character((char) 62));
        // The remaining entries are Latin Extended, spacing modifier and general punctuation
        // names. "Yuml" at 376 and "yuml" at 255 are both present even though their values are far
        // apart.
        ENTITIES.put("OElig", new Character((char) 338));
        ENTITIES.put("oelig", new Character((char) 339));
        ENTITIES.put("Scaron", new Character((char) 352));
        ENTITIES.put("scaron", new Character((char) 353));
        ENTITIES.put("Yuml", new Character((char) 376));
        ENTITIES.put("circ", new Character((char) 710));
        ENTITIES.put("tilde", new Character((char) 732));
        // Several of these decode to spaces or invisible formatting marks, for example "ensp",
        // "emsp", "thinsp", "zwnj", "zwj", "lrm" and "rlm". Decoded text may therefore contain
        // characters that print as blank or as nothing at all.
        ENTITIES.put("ensp", new Character((char) 8194));
        ENTITIES.put("emsp", new Character((char) 8195));
        ENTITIES.put("thinsp", new Character((char) 8201));
        ENTITIES.put("zwnj", new Character((char) 8204));
        ENTITIES.put("zwj", new Character((char) 8205));
        ENTITIES.put("lrm", new Character((char) 8206));
        ENTITIES.put("rlm", new Character((char) 8207));
        // Dashes and typographic quotes start here: "ndash" yields 8211 and "rsquo" 8217. These
        // differ from the ASCII hyphen and apostrophe a caller may be comparing against.
        ENTITIES.put("ndash", new Character((char) 8211));
        ENTITIES.put("mdash", new Character((char) 8212));
        ENTITIES.put("lsquo", new Character((char) 8216));
        ENTITIES.put("rsquo", new Character((char) 8217));
        ENTITIES.put("sbquo", new Character((char) 8218));
        ENTITIES.put("ldquo", new Character((char) 8220));
        ENTITIES.put("rdquo", new Character((char) 8221));
        ENTITIES.put("bdquo", new Character((char) 8222));
        ENTITIES.put("dagger", new Character((char) 8224));
        ENTITIES.put("Dagger", new Character((char) 8225));
        ENTITIES.put("permil", new Character((char) 8240));
        ENTITIES.put("lsaquo", new Character((char) 8249));
        ENTITIES.put("rsaquo", new Character((char) 8250));
        // This is the last entry. Any name not added above, whether a numeric reference such as
        // "#169" or any other string, returns null from get.
        ENTITIES.put("euro", new Character((char) 8364));
    }
}
