/*
 * Binds one Style element of a layer with its name, title and abstract, written in that order. The
 * name is what a map request selects in its STYLES parameter, as the tests do with red.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for a named Style of a layer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "title", "_abstract"})
@XmlRootElement(name = "Style")
public class Style {

    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Title")
    protected String title;
    // Underscore prefix because abstract is a Java keyword; propOrder names it _abstract.
    @XmlElement(name = "Abstract")
    protected String _abstract;

    public String getName() {
        return name;
    }

    public void setName(final String value) {
        this.name = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String value) {
        this.title = value;
    }

    public String getAbstract() {
        return _abstract;
    }

    public void setAbstract(final String value) {
        this._abstract = value;
    }
}
