/*
 * Gives each application type a numeric string code, which toString returns in place of the
 * constant name.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum EventApplicationType {

    APPLICATION("0"),
    SPS("1"),
    PPOD("2");

    private String code;

    @Override
    public String toString(){
        return code;
    }

}
