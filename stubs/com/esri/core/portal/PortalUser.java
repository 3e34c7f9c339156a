// Stand-in for the mapping library's portal user; the project's classes only pass it on.
package com.esri.core.portal;

public class PortalUser {
}
