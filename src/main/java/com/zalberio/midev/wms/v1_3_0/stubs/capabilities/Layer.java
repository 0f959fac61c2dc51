/*
 * Binds one Layer element of a capabilities document: descriptive text, a keyword list, CRS codes,
 * a geographic extent, per-CRS bounding boxes, styles and child layers. The child-layer list holds
 * objects of this same class, so the layer tree nests to any depth and JAXB walks it recursively.
 * Child elements are written in propOrder order; queryable, opaque, noSubsets, fixedWidth and
 * fixedHeight are XML attributes instead. Multi-valued parts are reached only through lazily
 * created lists, which have no setters.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for a (possibly nested) Layer of the capabilities document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "title", "_abstract", "keywordList", "crs", "exGeographicBoundingBox", "boundingBox", "style", "layer"})
@XmlRootElement(name = "Layer")
public class Layer {

    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Title")
    protected String title;
    // The leading underscore is needed because abstract is a reserved word in Java; the accessors
    // drop it, but propOrder must name the field as _abstract.
    @XmlElement(name = "Abstract")
    protected String _abstract;
    @XmlElement(name = "KeywordList")
    protected KeywordList keywordList;
    // One string per CRS element, such as EPSG:4326 or CRS:84; the list order is the order
    // written.
    @XmlElement(name = "CRS")
    protected List<String> crs;
    @XmlElement(name = "EX_GeographicBoundingBox")
    protected EXGeographicBoundingBox exGeographicBoundingBox;
    // One box per CRS; the tests expect an EPSG:4326 box with its axes swapped next to a CRS:84
    // box in long/lat order.
    @XmlElement(name = "BoundingBox")
    protected List<BoundingBox> boundingBox;
    @XmlElement(name = "Style")
    protected List<Style> style;
    // Child layers of the same class, which makes the layer structure a tree.
    @XmlElement(name = "Layer")
    protected List<Layer> layer;
    // Integer rather than boolean, so an unset flag stays null and its attribute is omitted; the
    // tests look for values such as queryable="1" and opaque="0".
    @XmlAttribute(name = "queryable")
    protected Integer queryable;
    @XmlAttribute(name = "opaque")
    protected Integer opaque;
    @XmlAttribute(name = "noSubsets")
    protected Integer noSubsets;
    // BigInteger accepts any integer text on reading; null leaves the attribute out.
    @XmlAttribute(name = "fixedWidth")
    protected BigInteger fixedWidth;
    @XmlAttribute(name = "fixedHeight")
    protected BigInteger fixedHeight;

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

    public KeywordList getKeywordList() {
        return keywordList;
    }

    public void setKeywordList(final KeywordList value) {
        this.keywordList = value;
    }

    /**
     * Live list, created on first use; adding to it fills the element.
     */
    public List<String> getCRS() {
        // The list stays null until first asked for, so a layer built in code has no CRS list at
        // all until this getter runs.
        if (crs == null) {
            crs = new ArrayList<String>();
        }
        return crs;
    }

    public EXGeographicBoundingBox getEXGeographicBoundingBox() {
        return exGeographicBoundingBox;
    }

    public void setEXGeographicBoundingBox(final EXGeographicBoundingBox value) {
        this.exGeographicBoundingBox = value;
    }

    /**
     * Live list, created on first use; adding to it fills the element.
     */
    public List<BoundingBox> getBoundingBox() {
        if (boundingBox == null) {
            boundingBox = new ArrayList<BoundingBox>();
        }
        return boundingBox;
    }

    /**
     * Live list, created on first use; adding to it fills the element.
     */
    public List<Style> getStyle() {
        if (style == null) {
            style = new ArrayList<Style>();
        }
        return style;
    }

    /**
     * Live list, created on first use; adding to it fills the element.
     */
    public List<Layer> getLayer() {
        // Returns the live child list, so adding a Layer here places it under this one in the
        // written tree.
        if (layer == null) {
            layer = new ArrayList<Layer>();
        }
        return layer;
    }

    public Integer getQueryable() {
        return queryable;
    }

    public void setQueryable(final Integer value) {
        this.queryable = value;
    }

    public Integer getOpaque() {
        return opaque;
    }

    public void setOpaque(final Integer value) {
        this.opaque = value;
    }

    public Integer getNoSubsets() {
        return noSubsets;
    }

    public void setNoSubsets(final Integer value) {
        this.noSubsets = value;
    }

    public BigInteger getFixedWidth() {
        return fixedWidth;
    }

    public void setFixedWidth(final BigInteger value) {
        this.fixedWidth = value;
    }

    public BigInteger getFixedHeight() {
        return fixedHeight;
    }

    public void setFixedHeight(final BigInteger value) {
        this.fixedHeight = value;
    }
}
