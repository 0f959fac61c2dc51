package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for KeywordList, a list of Keyword elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"keyword"})
@XmlRootElement(name = "KeywordList")
public class KeywordList {

    @XmlElement(name = "Keyword")
    protected List<Keyword> keyword;

    /**
     * Live list, created on first use; adding to it fills the element.
     */
    public List<Keyword> getKeyword() {
        if (keyword == null) {
            keyword = new ArrayList<Keyword>();
        }
        return keyword;
    }
}
