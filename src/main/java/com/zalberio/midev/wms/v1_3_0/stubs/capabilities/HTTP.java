/*
 * Binds the HTTP element of a DCPType, holding the Get endpoint and a Post endpoint, written in
 * that order. Either is omitted from the output when null.
 */
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for HTTP, with its Get and optional Post.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"get", "post"})
@XmlRootElement(name = "HTTP")
public class HTTP {

    @XmlElement(name = "Get")
    protected Get get;
    @XmlElement(name = "Post")
    protected Post post;

    public Get getGet() {
        return get;
    }

    public void setGet(final Get value) {
        this.get = value;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(final Post value) {
        this.post = value;
    }
}
