/*
 * Contract for types exposing an rid number and rname text.
 */
package com.velnedor.iesClient.metadata;

public interface FilmItem {
    
    void setRid(int rid);
    
    void setRname(String rname);
    
    int getRid();

    String getRname();
    
}
