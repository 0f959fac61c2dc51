/**
 * Puts exception report elements in the OGC namespace, qualifying every element name.
 */
@XmlSchema(namespace = "http://www.opengis.net/ogc", elementFormDefault = XmlNsForm.QUALIFIED)
package com.zalberio.midev.wms.v1_3_0.stubs.exception;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
