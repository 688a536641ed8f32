/*
 * Exposes the shared conference provider under this package, adding nothing to it.
 */
package com.galvotor.software.contentproviders;

public class ConferenceProvider extends com.galvotor.contentproviders.ConferenceProvider {}
