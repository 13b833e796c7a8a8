/*
 * Provides DOM helpers that the parsers use to walk an XML tree by element names and to read text,
 * attributes and name/value parameters. Parsing starts with parseDocument. Navigation rests on
 * findChild and collectChildren, which both match element names case-insensitively after
 * lowercasing with the default locale. The text and attribute readers turn a missing node into a
 * caller-supplied default instead of throwing.
 */
package app.xmlparse

import org.w3c.dom.Document
import org.w3c.dom.Node
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import java.io.IOException
import java.io.StringReader
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

object XmlUtils {
    @JvmStatic
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun parseDocument(input: String): Document {
        val factory = DocumentBuilderFactory.newInstance()
        // Keep external entities out wherever the parser supports these switches
        for (feature in arrayOf(
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities"
        )) {
            // A parser that rejects a feature throws ParserConfigurationException. That exception
            // is swallowed, so parsing still goes ahead with the parser's own setting for that
            // feature.
            try {
                factory.setFeature(feature, false)
            } catch (e: ParserConfigurationException) {
            }
        }
        val builder = factory.newDocumentBuilder()
        // Malformed input surfaces as SAXException and read failures as IOException, and both are
        // left to the caller.
        return builder.parse(InputSource(StringReader(input)))
    }

    @JvmStatic
    fun Node?.findChild(vararg nodePath: String): Node? {
        // An empty path returns the node itself, which ends the recursion, and a null node returns
        // null. Example: findChild("a","b") takes the first child named a, then that child's first
        // child named b, and gives null if either step finds nothing.
        if (nodePath.isEmpty() || this == null) return this

        var currentNode: Node? = this
        val name = nodePath[0].lowercase(Locale.getDefault())
        val children = currentNode!!.childNodes
        for (i in 0 until children.length) {
            val child = children.item(i)
            if (child.nodeName.lowercase(Locale.getDefault()) == name) {
                return child.findChild(*nodePath.copyOfRange(1, nodePath.size))
            }
        }
        return null
    }

    @JvmStatic
    fun Node?.collectChildren(accumulator: MutableList<Node>, vararg nodePath: String): MutableList<Node> {
        // Unlike findChild, this follows every matching child, so nodes reach the accumulator
        // depth first in document order. An empty path adds the node itself.
        if (nodePath.isEmpty() && this != null) accumulator.add(this)
        if (nodePath.isEmpty() || this == null) return accumulator

        var currentNode: Node? = this
        val name = nodePath[0].lowercase(Locale.getDefault())
        val children = currentNode!!.childNodes
        for (i in 0 until children.length) {
            val child = children.item(i)
            if (child.nodeName.lowercase(Locale.getDefault()) == name) {
                child.collectChildren(accumulator, *nodePath.copyOfRange(1, nodePath.size))
            }
        }
        return accumulator
    }

    @JvmStatic
    fun Node.selectNodes(vararg nodePath: String): List<Node> {
        return this.collectChildren(ArrayList(), *nodePath)
    }

    @JvmStatic
    fun Node.getChildText(name: String): String? {
        return getChildTextOrDefault(name)
    }

    fun Node.getChildTextOrNull(name: String): String? {
        return getChildTextOrDefault(name, null)
    }

    @JvmStatic
    fun Node.getChildTextOrDefault(name: String, default: String? = ""): String? {
        return try {
            // A missing child makes the !! throw, and the catch turns that into the default.
            // textContent includes the text of all descendants.
            this.findChild(name)!!.textContent
        } catch (e: Exception) {
            default
        }
    }

    @JvmStatic
    fun String?.nullIfBlank(): String? {
        return if (this.isNullOrBlank()) null else this
    }

    @JvmStatic
    fun Node?.findAttribute(attributeName: String): String? {
        return getAttributeOrDefault(attributeName, null)
    }

    @JvmStatic
    fun Node?.getAttributeValue(attributeName: String): String? {
        return getAttributeOrDefault(attributeName, null)
    }

    @JvmStatic
    fun Node?.getAttributeOrDefault(attributeName: String, default: String?): String? {
        // A null node, or one without attributes, yields the default. The first attribute whose
        // name matches ignoring case wins, and null items are skipped.
        val attributes = this?.attributes
        if (attributes != null) {
            for (i in 0..attributes.length) {
                val el = try {
                    attributes.item(i)
                } catch (e: Exception) {
                    null
                }
                if (el == null) continue
                if (el.nodeName?.equals(attributeName, ignoreCase = true) == true) {
                    return el.nodeValue ?: default
                }
            }
        }
        return default
    }

    @JvmStatic
    fun Node?.getTextContentOrNull(): String? {
        return this?.textContent
    }

    @JvmStatic
    fun String.toBoolean(): Boolean {
        return java.lang.Boolean.parseBoolean(this)
    }

    @JvmStatic
    fun String.parseIntOrDefault(default: Int?): Int? {
        return try {
            Integer.parseInt(this)
        } catch (e: NumberFormatException) {
            default
        }
    }

    object BooleanParams {
        /**
         * Find boolean parameter by name and return it
         */
        @JvmStatic
        fun findBooleanParameter(parameterName: String, parameters: List<Node>): Boolean? {
            return XmlUtils.findParameterValue(parameterName, parameters).parseBooleanOrNull()
        }

        @JvmStatic
        fun String?.parseBooleanOrNull(): Boolean? {
            // Only true or false, after trimming and lowercasing, count. Any other text, or null,
            // gives null.
            return when (this?.trim()?.lowercase(Locale.getDefault())) {
                "true" -> true
                "false" -> false
                else -> null
            }
        }

    }

    @JvmStatic
    fun findParameterValue(name: String, parameters: List<Node>): String? {
        for (node in parameters) {
            // The first node whose name attribute matches ignoring case decides the result. Its
            // value attribute is returned even when absent, so null means either no match or no
            // value.
            val paramName = node.getAttributeOrDefault("name", null)
            val value = node.getAttributeOrDefault("value", null)
            if (name.equals(paramName, ignoreCase = true)) return value
        }
        return null
    }
}
