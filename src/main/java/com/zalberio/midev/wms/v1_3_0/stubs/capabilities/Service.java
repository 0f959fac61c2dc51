/*
 * Binds the Service section of a capabilities document: name, title, abstract, keyword list,
 * online resource link, contact information, fees and access constraints, written in that
 * propOrder order. Nested parts are separate bound classes, so the service's contact block and
 * link come from ContactInformation and OnlineResource. Every field may be null and is then left
 * out of the output.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for the Service section of a capabilities document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "title", "_abstract", "keywordList", "onlineResource", "contactInformation", "fees", "accessConstraints"})
@XmlRootElement(name = "Service")
public class Service {

    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Title")
    protected String title;
    // Underscore prefix because abstract is a Java keyword; propOrder has to use the field name
    // _abstract.
    @XmlElement(name = "Abstract")
    protected String _abstract;
    @XmlElement(name = "KeywordList")
    protected KeywordList keywordList;
    // The service's main link, an xlink-style OnlineResource rather than a plain URL string.
    @XmlElement(name = "OnlineResource")
    protected OnlineResource onlineResource;
    @XmlElement(name = "ContactInformation")
    protected ContactInformation contactInformation;
    // Fees and access constraints are kept as free text.
    @XmlElement(name = "Fees")
    protected String fees;
    @XmlElement(name = "AccessConstraints")
    protected String accessConstraints;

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

    public OnlineResource getOnlineResource() {
        return onlineResource;
    }

    public void setOnlineResource(final OnlineResource value) {
        this.onlineResource = value;
    }

    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(final ContactInformation value) {
        this.contactInformation = value;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(final String value) {
        this.fees = value;
    }

    public String getAccessConstraints() {
        return accessConstraints;
    }

    public void setAccessConstraints(final String value) {
        this.accessConstraints = value;
    }
}
