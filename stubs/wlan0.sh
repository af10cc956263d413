#!/bin/sh
# 휴대폰의 wlan0 스탠드인: 이 기계에 wlan0 이 없으면 veth 쌍(wlan0, wlan0peer)을 만들어 올린다 (root 로 실행).
# IDTask 는 JDK 의 NetworkInterface 에서 wlan0 의 MAC 을 읽는다.
ip link show wlan0 >/dev/null 2>&1 && exit 0
ip link add wlan0 type veth peer name wlan0peer
ip link set wlan0peer up
ip link set wlan0 up
