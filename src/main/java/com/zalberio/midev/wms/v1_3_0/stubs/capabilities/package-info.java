/**
 * Puts every capabilities stub in the WMS namespace, with qualified element names.
 */
@XmlSchema(namespace = "http://www.opengis.net/wms", elementFormDefault = XmlNsForm.QUALIFIED)
package com.zalberio.midev.wms.v1_3_0.stubs.capabilities;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
