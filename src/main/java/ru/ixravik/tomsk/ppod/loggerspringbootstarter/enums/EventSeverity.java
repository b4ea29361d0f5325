/*
 * Two severity levels; toString renders each as its numeric string code.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum EventSeverity {

    INFORMATION("0"),
    CRITICAL("1");

    private String code;

    @Override
    public String toString(){
        return code;
    }

}
